package app.imaging;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.engine.Resource;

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
