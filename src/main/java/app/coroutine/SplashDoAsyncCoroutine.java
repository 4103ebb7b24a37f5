/*
 * Coroutine body for the splash screen. It runs one synchronization with the app context and
 * returns whatever Synchronizer.synchronize returns as its result. create and invoke each build a
 * fresh instance bound to the same screen.
 */
package app.coroutine;

import com.brabezo.vena_talk.activity.SplashActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import app.sync.Synchronizer;

@DebugMetadata(c = "com.brabezo.vena_talk.activity.SplashActivity$doAsynchor$1", f = "SplashActivity.kt", l = {}, m = "invokeSuspend")
public final class SplashDoAsyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SplashActivity activity;

    public SplashDoAsyncCoroutine(SplashActivity activity, Continuation<? super SplashDoAsyncCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown before synchronization starts.
        ResultKt.throwOnFailure(obj);
        // The body has no suspension points, so the whole synchronize call runs on the thread that
        // resumes this coroutine.
        return new Synchronizer(activity.getAppContext()).synchronize();
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // obj is ignored; the new instance carries only the screen and the continuation.
        return (Continuation<Unit>) (Continuation) new SplashDoAsyncCoroutine(activity, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a new instance around obj2 and runs invokeSuspend at once; obj is ignored.
        return new SplashDoAsyncCoroutine(activity, (Continuation) obj2).invokeSuspend(Unit.INSTANCE);
    }
}
