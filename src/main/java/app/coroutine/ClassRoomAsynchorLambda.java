/*
 * Runs a class-room synchronization pass as a two-argument suspend lambda. invoke makes a fresh
 * instance through create and runs its body with Unit as the resumed value. The body builds a
 * Synchronizer from the activity's application context and returns whatever synchronize() returns
 * as the coroutine's result.
 */
package app.coroutine;

import app.sync.Synchronizer;

import com.brabezo.vena_talk.activity.ClassRoomActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.brabezo.vena_talk.activity.ClassRoomActivity$doAsynchor$1", f = "ClassRoomActivity.kt", l = {}, m = "invokeSuspend")
public final class ClassRoomAsynchorLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ClassRoomActivity activity;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ClassRoomAsynchorLambda) (Continuation) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public ClassRoomAsynchorLambda(ClassRoomActivity classRoomActivity, Continuation<? super ClassRoomAsynchorLambda> completion) {
        super(2, (Continuation) completion);
        this.activity = classRoomActivity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // The value argument is ignored. Only the captured activity and the new completion carry
        // over, so each invoke runs on its own instance.
        Continuation asynchor = new ClassRoomAsynchorLambda(this.activity, (Continuation) completion);
        return (Continuation<Unit>) asynchor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        return (new Synchronizer(this.activity.getAppContext())).synchronize();
    }
}
