/*
 * A suspend lambda bound to one ClassRoomActivity: create makes a fresh copy for the same
 * activity, and invoke builds that copy and runs its body at once with Unit. The body rethrows any
 * failure it was resumed with, sets the shared StateManager state to 10, and asks the activity's
 * bottom bar to show itself through showDelayed with 2000 and the activity's step flag.
 */
package com.brabezo.vena_talk.activity;

import kotlin.ResultKt;

import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.view.ClassRoomBottomView;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import manager.StateManager;

@DebugMetadata(c = "com.brabezo.vena_talk.activity.ClassRoomActivity$mOnTTSManagerListener$1$onComplete$1", f = "ClassRoomActivity.kt", l = {}, m = "invokeSuspend")
public final class TtsCompleteCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // The activity whose bottom layout is shown; create carries it into every new copy.
    public final ClassRoomActivity activity;

    public TtsCompleteCoroutine(ClassRoomActivity classRoomActivity, Continuation<? super TtsCompleteCoroutine> continuation) {
        super(2, (Continuation<Object>) (Continuation) continuation);
        this.activity = classRoomActivity;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new TtsCompleteCoroutine(this.activity, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each invoke runs a new instance from create, so state from one run never leaks into the
        // next.
        return ((TtsCompleteCoroutine) (Object) create(coroutineScope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the resume value holds a failure; otherwise that value is not used.
        ResultKt.throwOnFailure(obj);
        // Sets the state on the singleton first. The next line finds R.id.bottom_layout and casts
        // it to ClassRoomBottomView, which throws ClassCastException if that view has another
        // type.
        StateManager.Companion.getInstance().setState(10);
        ((ClassRoomBottomView) this.activity.findView(R.id.bottom_layout)).showDelayed(2000, this.activity.isStepEnabled());
        return Unit.INSTANCE;
    }
}
