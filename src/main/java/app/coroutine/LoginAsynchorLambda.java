/*
 * Runs a synchronization pass for the login screen as a two-argument suspend lambda. invoke makes
 * a new instance via create, which carries over only the captured LoginActivity, and runs it with
 * Unit. invokeSuspend rethrows any failure carried in result, then builds a Synchronizer from the
 * activity's application context and returns what synchronize() returns.
 */
package app.coroutine;

import app.sync.Synchronizer;

import com.brabezo.vena_talk.activity.LoginActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.brabezo.vena_talk.activity.LoginActivity$doAsynchor$1", f = "LoginActivity.kt", l = {}, m = "invokeSuspend")
public final class LoginAsynchorLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginActivity activity;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoginAsynchorLambda) (Continuation) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public LoginAsynchorLambda(LoginActivity loginActivity, Continuation<? super LoginAsynchorLambda> completion) {
        super(2, (Continuation) completion);
        this.activity = loginActivity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // The incoming value is not used. The new instance shares the activity but takes the given
        // completion.
        Continuation asynchor = new LoginAsynchorLambda(this.activity, (Continuation) completion);
        return (Continuation<Unit>) asynchor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return (new Synchronizer(this.activity.getAppContext())).synchronize();
    }
}
