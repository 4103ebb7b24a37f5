/*
 * Accepts Uris whose scheme is http or https. It rebuilds each one as an ImageUrl from its string
 * form and hands the load, with the same size and options, to a delegate ImageUrl loader. The
 * factory gets that delegate from the LoaderRegistry at build time, so this class never fetches
 * anything itself.
 */
package model.stream;

import android.net.Uri;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.imaging.Options;

import loader.DataLoader;
import loader.DataLoaderFactory;
import loader.ImageUrl;
import loader.LoaderRegistry;

public final class HttpUriLoader implements DataLoader<Uri, InputStream> {
    public static final Set<String> schemes = Collections.unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));
    public final DataLoader<ImageUrl, InputStream> delegate;

    @Override
    public final DataLoader.LoadRequest<InputStream> buildLoad(Uri uri, int width, int height, Options options) {
        String uriString = uri.toString();
        ImageUrl url = new ImageUrl(uriString);
        return this.delegate.buildLoad(url, width, height, options);
    }

    @Override
    public final boolean handles(Uri uri) {
        // The comparison is exact and case-sensitive. A Uri with no scheme gives null, and the
        // HashSet reports null as absent, so such a Uri is rejected.
        boolean contains = schemes.contains(uri.getScheme());
        return contains;
    }

    public HttpUriLoader(DataLoader<ImageUrl, InputStream> delegate) {
        this.delegate = delegate;
    }

    public static final class HttpUriLoaderFactory implements DataLoaderFactory<Uri, InputStream> {
        @Override
        public final DataLoader<Uri, InputStream> build(LoaderRegistry multiModelFactory) {
            DataLoader<ImageUrl, InputStream> urlLoader = multiModelFactory.build(ImageUrl.class, InputStream.class);
            return new HttpUriLoader(urlLoader);
        }
    }
}
