/*
 * Serves content Uris that k_2.x accepts and whose path has no "video" segment, but only at
 * thumbnail size. It returns a request keyed by ModelKey(uri) whose fetcher queries the content
 * resolver for an image thumbnail. For any other size it returns null. The factory holds a Context
 * and builds a new loader on each call.
 */
package model.stream;

import android.content.Context;
import android.net.Uri;

import androidx.activity.k_2;

import java.io.InputStream;

import app.imaging.Options;

import key.ModelKey;

import loader.DataLoader;
import loader.DataLoaderFactory;
import loader.LoaderRegistry;

import thumbnail.ThumbnailFetcher;

public final class ContentImageLoader implements DataLoader<Uri, InputStream> {
    public final Context appContext;

    @Override
    public final DataLoader.LoadRequest<InputStream> buildLoad(Uri uri, int width, int height, Options options) {
        boolean isThumbnailSize;
        // Both sizes must be known and fit within 512 by 384. For example, 300x200 qualifies,
        // 600x200 does not, and a dimension of Integer.MIN_VALUE never qualifies.
        if (width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384) {
            isThumbnailSize = true;
        } else {
            isThumbnailSize = false;
        }

        DataLoader.LoadRequest<InputStream> request;
        if (isThumbnailSize) {
            Context context;
            request = new DataLoader.LoadRequest<>(new ModelKey(uri),
                    ThumbnailFetcher.create(context = this.appContext, uri, new ThumbnailFetcher.ImageQuery(context.getContentResolver())));
        } else {
            request = null;
        }

        return request;
    }

    @Override
    public final boolean handles(Uri uri) {
        // The path segment match is exact: a segment "video" excludes the Uri, while "videos" does
        // not. These Uris go to VideoThumbnailLoader instead.
        return k_2.x(uri) && !uri.getPathSegments().contains("video");
    }

    public ContentImageLoader(Context context) {
        // Only the application context of the given context is kept.
        this.appContext = context.getApplicationContext();
    }

    public static final class ContentImageLoaderFactory implements DataLoaderFactory<Uri, InputStream> {
        public final Context context;

        @Override
        public final DataLoader<Uri, InputStream> build(LoaderRegistry multiModelFactory) {
            return new ContentImageLoader(this.context);
        }
        public ContentImageLoaderFactory(Context context) {
            this.context = context;
        }
    }
}
