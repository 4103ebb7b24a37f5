/*
 * A do-nothing upload progress callback; subclasses override onProgress to receive written and
 * total byte counts.
 */
package listener;

/**
 * Receives the progress of an upload made through UploadClient.ProgressRequestBody. This base
 * listener ignores it; callers that show progress override onProgress.
 */
public class UploadProgressListener {
    public void onProgress(long bytesWritten, long totalBytes) {
    }
}
