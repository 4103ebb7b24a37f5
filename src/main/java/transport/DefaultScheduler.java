/*
 * Schedules each event by wrapping it, with its transport context and callback, in a ScheduleTask
 * and handing that to the executor. schedule therefore returns at once, and the work runs wherever
 * the executor runs it. The task later reads the backends registry and the synchronizer from this
 * instance, and logs through the shared static logger.
 */
package transport;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import m3.g_2;
import m3.k_2;

import n3.e_2;

import p3.p_2;

public final class DefaultScheduler implements Scheduler {

    public static final Logger LOGGER = Logger.getLogger(k_2.class.getName());
    public final e_2 backends;
    public final q3.c guard;
    public final p_2 eventStore;
    public final Executor executor;
    public final r3.a_2 synchronizer;

    public DefaultScheduler(Executor executor, e_2 backends, p_2 eventStore, q3.c guard, r3.a_2 synchronizer) {
        this.executor = executor;
        this.backends = backends;
        this.eventStore = eventStore;
        this.guard = guard;
        this.synchronizer = synchronizer;
    }

    @Override
    public final void schedule(g_2 transportContext, m3.e_2 event, j3.e_2 scheduleCallback) {
        this.executor.execute(new ScheduleTask(this, transportContext, scheduleCallback, event));
    }
}
