/*
 * Returns milliseconds since boot, counting time spent in deep sleep.
 */
package clock;

import android.os.SystemClock;

public final class ElapsedRealtimeSource implements TimeSource {
    @Override
    public long now() {
        return SystemClock.elapsedRealtime();
    }
}
