/*
 * Holds option values for a decode or transform and turns them into disk cache key bytes. Values
 * live in a map keyed by Option. get returns a stored value, or the option's own default if the
 * option was never put. updateDiskCacheKey walks the stored entries and lets each option's updater
 * write the cached key bytes and value into the digest, so an option changes the key only if it
 * was put and its updater writes something. Equality and hash code come from the map contents.
 */
package app.imaging;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

/**
 * A set of {@link Option}s and their values. Options without a stored value fall back to the
 * option's default value.
 */
public final class Options implements Key {
    public final CachedHashCodeArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(Option<T> option) {
        // A stored null is returned as null; only an absent option falls back to its default.
        return values.containsKey(option) ? (T) values.getOrDefault(option, null) : option.value;
    }

    public void putAll(Options other) {
        values.putAll((androidx.collection.SimpleArrayMap<Option<?>, Object>) other.values);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            Option<?> option = values.keyAt(i);
            Object value = values.valueAt(i);
            update(option, value, messageDigest);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void update(Option<T> option, Object value, MessageDigest digest) {
        // Key bytes are computed once and cached on the option.
        if (option.cachedKeyBytes == null) {
            // The volatile field lets other threads see the cached array; two threads may both
            // compute it and store equal bytes.
            option.cachedKeyBytes = option.key.getBytes(Key.CHARSET);
        }
        option.updater.update(option.cachedKeyBytes, (T) value, digest);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + values + '}';
    }
}
