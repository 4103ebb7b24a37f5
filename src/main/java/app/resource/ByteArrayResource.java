package app.resource;

import java.util.Objects;

import q1.t;

/**
 * A {@link t} that wraps a byte array.
 */
public final class ByteArrayResource implements t<byte[]> {

  public final byte[] bytes;

  public ByteArrayResource(byte[] bytes) {
    // A null array fails here, at construction, instead of later in get() or c().
    Objects.requireNonNull(bytes, "Argument must not be null");
    this.bytes = bytes;
  }

  @Override
  public final Class<byte[]> d() {
    return byte[].class;
  }

  @Override
  public final byte[] get() {
    return bytes;
  }

  @Override
  public final int c() {
    // Reports the size as the array length in bytes.
    return bytes.length;
  }

  @Override
  public final void a() {
    // Do nothing.
  }
}
