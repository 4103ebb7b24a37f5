/*
 * Lets an implementation decide how and where a Supplier's value is produced before returning it.
 */
package app.task;

public interface Fetcher {
    interface Supplier<T> {
        T get();
    }

    <T> T fetch(Supplier<T> supplier);
}
