package app.resource;

import java.util.Objects;

import com.bumptech.glide.load.engine.Resource;

/**
 * A {@link Resource} that wraps a byte array.
 */
public final class ByteArrayResource implements Resource<byte[]> {

  public final byte[] bytes;

  public ByteArrayResource(byte[] bytes) {
    // A null array fails here, at construction, instead of later in get() or getSize().
    Objects.requireNonNull(bytes, "Argument must not be null");
    this.bytes = bytes;
  }

  @Override
  public final Class<byte[]> getResourceClass() {
    return byte[].class;
  }

  @Override
  public final byte[] get() {
    return bytes;
  }

  @Override
  public final int getSize() {
    // Reports the size as the array length in bytes.
    return bytes.length;
  }

  @Override
  public final void recycle() {
    // Do nothing.
  }
}
