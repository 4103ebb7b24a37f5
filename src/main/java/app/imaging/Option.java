package app.imaging;

import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * A keyed option with a default value and an {@link Updater} that writes it into a digest.
 *
 * @param <T> The type of the option (for example Integer, Float, Long, etc).
 */
public final class Option<T> {
    /**
     * Shared updater that ignores its inputs, so options built with of() add nothing to a digest;
     * of() casts it to any T.
     */
    public static final Updater<Object> NO_OP_UPDATER = new NoOpUpdater();

    public final T value;
    public final String key;
    public final Updater<T> updater;
    /**
     * Filled lazily by Options.update and volatile so other threads see the bytes; two threads may
     * both compute them, with equal results.
     */
    public volatile byte[] cachedKeyBytes;

    @SuppressWarnings("unchecked")
    public static <T> Option<T> of(String key, T value) {
        return new Option<>(key, value, (Updater<T>) NO_OP_UPDATER);
    }

    /**
     * A null or empty key throws IllegalArgumentException, because equality and hashing rest on
     * the key alone.
     */
    public Option(String key, T value, Updater<T> updater) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.value = value;
        this.updater = updater;
    }

    /**
     * Options with the same key are equal even when their defaults or updaters differ.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{key='" + key + '\'' + '}';
    }

    public interface Updater<T> {
        /** Writes the key bytes and the value into the digest. */
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }

    private static final class NoOpUpdater implements Updater<Object> {

        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
            // Do nothing
        }
    }
}
