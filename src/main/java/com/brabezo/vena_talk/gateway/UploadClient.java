/*
 * Streams a content Uri into an OkHttp request as raw octet-stream bytes and reports cumulative
 * progress as it goes. The caller builds an UploadInfo with the Uri and its byte length, then
 * wraps it in a ProgressRequestBody with a Context and an optional listener. OkHttp asks for
 * contentLength and then calls writeTo when it sends the body.
 */
package com.brabezo.vena_talk.gateway;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import listener.UploadProgressListener;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Multipart file upload: a request body that streams a file (by Uri) and reports progress.
 */
public final class UploadClient {
    private UploadClient() {
    }

    /** The file to send and its length in bytes (the progress total). */
    public static final class UploadInfo {
        public final Uri uri;
        public final long contentLength;

        public UploadInfo(Uri uri, long contentLength) {
            this.uri = uri;
            this.contentLength = contentLength;
        }
    }

    /** Streams UploadInfo.uri through the context's ContentResolver in 8 KB blocks. */
    public static final class ProgressRequestBody extends RequestBody {
        private static final int BUFFER_SIZE = 8192;
        private final Context context;
        private final UploadInfo info;
        private final UploadProgressListener listener;

        public ProgressRequestBody(Context context, UploadInfo info, UploadProgressListener listener) {
            this.context = context;
            this.info = info;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            // The length is returned exactly as given in UploadInfo and is never measured; OkHttp
            // treats -1 as an unknown length.
            return info.contentLength;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // A new stream is opened on each call, so the same body can be written more than once.
            InputStream in = context.getContentResolver().openInputStream(info.uri);
            if (in == null) {
                throw new IOException("Cannot open " + info.uri);
            }
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                long written = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, read);
                    written += read;
                    if (listener != null) {
                        // written is the running total. For a 20000-byte file the listener may see
                        // 8192, 16384 and then 20000, and it is called on the thread writing the
                        // body.
                        listener.onProgress(written, info.contentLength);
                    }
                }
            } finally {
                in.close();
            }
        }
    }
}
