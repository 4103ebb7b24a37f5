package com.brabezo.vena_talk.activity;

import androidx.lifecycle.b0_2;

import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.view.ClassRoomBottomView;

import d7.f_2;

import f7.d_2;

import h7.e_2;
import h7.h_2;

import l7.p_2;

import manager.StateManager;

/**
 * Coroutine body run when text-to-speech playback completes; the only state it holds is the
 * activity.
 */
@e_2(c = "com.brabezo.vena_talk.activity.ClassRoomActivity$mOnTTSManagerListener$1$onComplete$1", f = "ClassRoomActivity.kt", l = {}, m = "invokeSuspend")
public final class TtsCompleteCoroutine extends h_2 implements p_2 {
    public final ClassRoomActivity activity;

    public TtsCompleteCoroutine(ClassRoomActivity classRoomActivity, d_2<? super TtsCompleteCoroutine> continuation) {
        super(continuation);
        this.activity = classRoomActivity;
    }

    @Override
    public final d_2<f_2> a(Object obj, d_2<?> continuation) {
        return (d_2<f_2>) (d_2) new TtsCompleteCoroutine(this.activity, (d_2) continuation);
    }

    @Override
    public final Object g(Object coroutineScope, Object continuation) {
        // Each call builds a fresh instance through a() and runs it once with f_2.a; the scope
        // argument is not kept.
        return ((TtsCompleteCoroutine) a(coroutineScope, (d_2<?>) continuation)).k(f_2.a);
    }

    @Override
    public final Object k(Object obj) {
        b0_2.v(obj);
        StateManager.Companion.getInstance().setState(10);
        ((ClassRoomBottomView) this.activity.findView(R.id.bottom_layout)).update(2000, this.activity.isStepEnabled());
        return f_2.a;
    }
}
