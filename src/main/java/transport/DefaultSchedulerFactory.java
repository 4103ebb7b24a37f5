/*
 * Provider that builds a new DefaultScheduler on every get call, pulling each of the five
 * dependencies from its own provider at that moment. Nothing is cached here, so whether the
 * dependencies are shared depends on the supplied providers.
 */
package transport;

import java.util.concurrent.Executor;

import n3.e_2;

import p3.p_2;

public final class DefaultSchedulerFactory implements c7.a_2 {

    public final c7.a_2<Executor> executorProvider;
    public final c7.a_2<e_2> backendsProvider;
    public final c7.a_2<p_2> storeProvider;
    public final c7.a_2<q3.c> guardProvider;
    public final c7.a_2<r3.a_2> synchronizerProvider;

    public DefaultSchedulerFactory(c7.a_2<Executor> executorProvider, c7.a_2<e_2> backendsProvider, c7.a_2<p_2> storeProvider, c7.a_2<q3.c> guardProvider, c7.a_2<r3.a_2> synchronizerProvider) {
        this.executorProvider = executorProvider;
        this.backendsProvider = backendsProvider;
        this.storeProvider = storeProvider;
        this.guardProvider = guardProvider;
        this.synchronizerProvider = synchronizerProvider;
    }

    @Override
    public final Object get() {
        // Arguments must follow the constructor order: executor, backends, store, guard,
        // synchronizer.
        return new DefaultScheduler(this.executorProvider.get(), this.backendsProvider.get(), this.storeProvider.get(), this.guardProvider.get(), this.synchronizerProvider.get());
    }
}
