/*
 * Adapts java.net.URL models to the ImageUrl loader. Each URL is wrapped in an ImageUrl and
 * passed, with unchanged size and options, to a delegate that the factory looks up in the
 * LoaderRegistry.
 */
package model.stream;

import java.io.InputStream;
import java.net.URL;

import app.imaging.Options;

import loader.DataLoader;
import loader.DataLoaderFactory;
import loader.ImageUrl;
import loader.LoaderRegistry;

public final class UrlLoader implements DataLoader<URL, InputStream> {
    public final DataLoader<ImageUrl, InputStream> delegate;

    @Override
    public final DataLoader.LoadRequest<InputStream> buildLoad(URL url, int width, int height, Options options) {
        ImageUrl imageUrl = new ImageUrl(url);
        return this.delegate.buildLoad(imageUrl, width, height, options);
    }

    @Override
    public final boolean handles(URL url) {
        // Unlike HttpUriLoader, there is no scheme check here. Every URL is accepted and handed to
        // the delegate.
        return true;
    }

    public UrlLoader(DataLoader<ImageUrl, InputStream> delegate) {
        this.delegate = delegate;
    }

    public static final class UrlLoaderFactory implements DataLoaderFactory<URL, InputStream> {
        @Override
        public final DataLoader<URL, InputStream> build(LoaderRegistry multiModelFactory) {
            DataLoader<ImageUrl, InputStream> urlLoader = multiModelFactory.build(ImageUrl.class, InputStream.class);
            return new UrlLoader(urlLoader);
        }
    }
}
