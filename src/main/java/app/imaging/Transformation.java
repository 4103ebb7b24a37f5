package app.imaging;

import android.content.Context;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

/**
 * Transforms a resource in memory.
 *
 * @param <T> The type of data contained by the resource being transformed.
 */
public interface Transformation<T> extends Key {
    /**
     * Transforms the given resource.
     *
     * @param context A {@link Context}.
     * @param resource The resource to transform.
     * @param outWidth Output width hint.
     * @param outHeight Output height hint.
     * @return The transformed resource.
     */
    Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);
}
