/*
 * Turns an ImageUrl into a load request whose fetcher streams the url over HTTP. Before that, it
 * swaps the url for an equal one already held in the shared cache, so equal urls resolve to a
 * single stored instance. The factory creates one cache and passes it to every loader it builds,
 * so those loaders share it. The read timeout comes from the request options under timeoutOption,
 * which is declared with the value 2500.
 */
package model.stream;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Objects;

import app.imaging.Option;
import app.imaging.Options;

import fetcher.HttpStreamFetcher;

import loader.DataLoader;
import loader.DataLoaderFactory;
import loader.ImageUrl;
import loader.LoaderCache;
import loader.LoaderRegistry;

public final class CachedUrlLoader implements DataLoader<ImageUrl, InputStream> {
    public static final Option<Integer> timeoutOption = Option.of("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
    public final LoaderCache<ImageUrl, ImageUrl> cache;

    @Override
    public final DataLoader.LoadRequest<InputStream> buildLoad(ImageUrl url, int width, int height, Options options) {
        ImageUrl finalUrl = url;
        LoaderCache<ImageUrl, ImageUrl> modelCache = this.cache;
        // Reuse an equal url already in the cache, otherwise remember this one.
        if (modelCache != null) {
            // Lookup keys come from a static pool. The key goes back to the pool right after the
            // get, under the pool's lock because the pool is shared by every caller.
            LoaderCache.Key key = LoaderCache.Key.obtain(url);
            ImageUrl result = (ImageUrl) modelCache.entries.get(key);
            ArrayDeque queue = LoaderCache.Key.pool;
            synchronized(queue) {
                queue.offer(key);
            }

            // On a miss, a second key is obtained for the put. The first key has already been
            // returned to the pool and may be handed out again.
            if (result == null) {
                LoaderCache<ImageUrl, ImageUrl> modelCache2 = this.cache;
                ImageUrl value = url;
                Objects.requireNonNull(modelCache2);
                LoaderCache.Key key2 = LoaderCache.Key.obtain(url);
                modelCache2.entries.put(key2, value);
            } else {
                finalUrl = result;
            }
        }

        int timeout = options.get(timeoutOption).intValue();
        return new DataLoader.LoadRequest<>(finalUrl, new HttpStreamFetcher(finalUrl, timeout));
    }

    @Override
    public final boolean handles(ImageUrl model) {
        // Every ImageUrl is accepted; no scheme or host check happens here.
        return true;
    }

    public CachedUrlLoader(LoaderCache<ImageUrl, ImageUrl> cache) {
        this.cache = cache;
    }

    public static final class CachedUrlLoaderFactory implements DataLoaderFactory<ImageUrl, InputStream> {
        /**
         * Created once per factory, so all loaders built by the same factory read and fill the
         * same cache.
         */
        public final LoaderCache<ImageUrl, ImageUrl> cache = new LoaderCache<>();

        @Override
        public final DataLoader<ImageUrl, InputStream> build(LoaderRegistry multiModelFactory) {
            return new CachedUrlLoader(this.cache);
        }
    }
}
