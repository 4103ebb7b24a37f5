package app.imaging;

import engine.Resource;

/**
 * Writes the data in a resource to a destination.
 *
 * @param <T> The type of the resource the encoder will write.
 */
public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
    /**
     * Returns the {@link EncodeStrategy} to use with the given options.
     */
    EncodeStrategy getEncoder(Options options);
}
