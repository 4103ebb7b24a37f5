/*
 * Runs a synchronization pass for the home screen as a two-argument suspend lambda. invoke creates
 * a new instance bound to the same HomeActivity and runs it with Unit. The body rethrows a failed
 * incoming result, then builds a Synchronizer on the activity's application context and returns
 * the result of synchronize().
 */
package app.coroutine;

import app.sync.Synchronizer;

import com.brabezo.vena_talk.activity.HomeActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.brabezo.vena_talk.activity.HomeActivity$doTopicAsynchor$1", f = "HomeActivity.kt", l = {}, m = "invokeSuspend")
public final class HomeTopicAsynchorLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeActivity activity;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((HomeTopicAsynchorLambda) (Continuation) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public HomeTopicAsynchorLambda(HomeActivity homeActivity, Continuation<? super HomeTopicAsynchorLambda> completion) {
        super(2, (Continuation) completion);
        this.activity = homeActivity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Continuation asynchor = new HomeTopicAsynchorLambda(this.activity, (Continuation) completion);
        return (Continuation<Unit>) asynchor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // throwOnFailure rethrows the exception held in result if the coroutine was resumed with a
        // failure, so synchronization does not start after one.
        kotlin.ResultKt.throwOnFailure(result);
        return (new Synchronizer(this.activity.getAppContext())).synchronize();
    }
}
