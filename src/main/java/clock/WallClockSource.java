/*
 * Returns wall-clock epoch milliseconds, which jump if the system clock is changed.
 */
package clock;

public final class WallClockSource implements TimeSource {
    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
