/*
 * Single-method contract taking a transport context, an event and a schedule callback.
 */
package transport;

import m3.e_2;
import m3.g_2;

public interface Scheduler {

    void schedule(g_2 transportContext, e_2 event, j3.e_2 scheduleCallback);
}
