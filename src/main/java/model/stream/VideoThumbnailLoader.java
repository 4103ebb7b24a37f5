/*
 * Counterpart of ContentImageLoader for content Uris that k_2.x accepts and whose path contains a
 * "video" segment. A request is built only when both sizes are known and fit within 512 by 384,
 * and the options carry VideoFrameDecoder.FRAME_TIME equal to -1. That request is keyed by
 * ModelKey(uri) and its fetcher runs a video thumbnail query on the content resolver. Every other
 * case returns null.
 */
package model.stream;

import android.content.Context;
import android.net.Uri;

import androidx.activity.k_2;

import java.io.InputStream;

import app.imaging.Options;

import decoder.VideoFrameDecoder;

import key.ModelKey;

import loader.DataLoader;
import loader.DataLoaderFactory;
import loader.LoaderRegistry;

import thumbnail.ThumbnailFetcher;

public final class VideoThumbnailLoader implements DataLoader<Uri, InputStream> {
    public final Context appContext;

    @Override
    public final DataLoader.LoadRequest<InputStream> buildLoad(Uri uri, int width, int height, Options options) {
        if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384) {
            // An absent option reads as null and also ends in null. A frame time such as 1000
            // falls through to null too.
            Long frameTime = options.get(VideoFrameDecoder.FRAME_TIME);
            // Only a requested frame time of -1 is served here.
            if (frameTime != null && frameTime.longValue() == -1L) {
                Context context;
                return new DataLoader.LoadRequest<>(new ModelKey(uri),
                        ThumbnailFetcher.create(context = this.appContext, uri, new ThumbnailFetcher.VideoQuery(context.getContentResolver())));
            }
        }

        return null;
    }

    @Override
    public final boolean handles(Uri uri) {
        // Together with ContentImageLoader.handles, this splits the Uris accepted by k_2.x by
        // whether the path has an exact "video" segment.
        return k_2.x(uri) && uri.getPathSegments().contains("video");
    }

    public VideoThumbnailLoader(Context context) {
        this.appContext = context.getApplicationContext();
    }

    public static final class VideoThumbnailLoaderFactory implements DataLoaderFactory<Uri, InputStream> {
        public final Context context;

        @Override
        public final DataLoader<Uri, InputStream> build(LoaderRegistry multiModelFactory) {
            return new VideoThumbnailLoader(this.context);
        }
        public VideoThumbnailLoaderFactory(Context context) {
            this.context = context;
        }
    }
}
