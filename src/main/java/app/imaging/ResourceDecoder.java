package app.imaging;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;

/**
 * Decodes resources from a given source to a resource of a particular type.
 *
 * @param <T> The type of the data that will be decoded
 * @param <Z> The type of resource that will be decoded
 */
public interface ResourceDecoder<T, Z> {
    /**
     * Returns whether this decoder is able to decode the given source.
     *
     * @param source The data to be decoded
     * @param options A set of options to apply to the decode.
     */
    boolean handles(T source, Options options) throws IOException;

    /**
     * Decodes the given source into a resource.
     *
     * @param source The data to be decoded
     * @param width The width of the resource.
     * @param height The height of the resource.
     * @param options A set of options to apply to the decode.
     */
    Resource<Z> decode(T source, int width, int height, Options options) throws IOException;
}
