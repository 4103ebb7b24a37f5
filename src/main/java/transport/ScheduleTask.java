/*
 * A Runnable that carries one of two unrelated jobs, chosen by which constructor built it and
 * recorded in kind. Kind 0 delivers an event for a DefaultScheduler. It looks up the backend named
 * by the transport context, passes the backend's result for the event to the synchronizer, and
 * reports success or the failure to the callback. Kind 1 takes a measurement object from the
 * service and hands the key, value, listener and its info to a new k6_2 task. The four Object
 * fields hold different types for each kind, so run casts them according to kind.
 */
package transport;

import androidx.fragment.app.c0_2;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import j3.e_2;

import java.util.logging.Logger;

import l4.mb;

import m3.g_2;

import n3.l;

import n4.c6_2;
import n4.i7_2;
import n4.k6_2;

public final class ScheduleTask implements Runnable {

    /**
     * The scheduler constructor sets 0 and the service constructor sets 1; any nonzero value takes
     * the default branch.
     */
    public final int kind;

    public final Object payload;
    public final Object target;
    public final Object request;
    public final Object callback;

    public ScheduleTask(DefaultScheduler defaultScheduler, g_2 transportContext, e_2 scheduleCallback, m3.e_2 event) {
        kind = 0;
        this.target = defaultScheduler;
        this.request = transportContext;
        this.callback = scheduleCallback;
        this.payload = event;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                DefaultScheduler defaultScheduler = (DefaultScheduler) target;
                g_2 transportContext = (g_2) request;
                e_2 scheduleCallback = (e_2) callback;
                m3.e_2 event = (m3.e_2) payload;
                Logger logger = DefaultScheduler.LOGGER;
                try {
                    l backend = defaultScheduler.backends.get(transportContext.b());
                    // An unregistered backend name is reported to the callback as an
                    // IllegalArgumentException, and nothing reaches the synchronizer.
                    if (backend == null) {
                        String format = String.format("Transport backend '%s' is not registered", transportContext.b());
                        DefaultScheduler.LOGGER.warning(format);
                        scheduleCallback.onSchedule(new IllegalArgumentException(format));
                        return;
                    }

                    // Success is reported only after the synchronizer call returns. An exception
                    // from the backend call or from the synchronizer goes to the catch instead.
                    defaultScheduler.synchronizer.a(new c0_2(defaultScheduler, transportContext, backend.a(event)));
                    scheduleCallback.onSchedule(null);
                    return;
                } catch (Exception e3) {
                    DefaultScheduler.LOGGER.warning("Error scheduling event " + e3.getMessage());
                    scheduleCallback.onSchedule(e3);
                    return;
                }
            default:
                c6_2 measurement = ((AppMeasurementDynamiteService) payload).a.y();
                mb listener = (mb) target;
                String key = (String) request;
                String value = (String) callback;
                measurement.e();
                measurement.y();
                i7_2 info = measurement.B(false);
                measurement.D(new k6_2(measurement, key, value, info, listener));
                return;
        }
    }

    /**
     * Puts the service, listener, key and value into the shared slots that the default branch of
     * run casts back.
     */
    public ScheduleTask(AppMeasurementDynamiteService service, mb listener, String key, String value) {
        kind = 1;
        payload = service;
        this.target = listener;
        this.request = key;
        this.callback = value;
    }
}
