package app.coroutine;

import com.brabezo.vena_talk.activity.SplashActivity;

import app.sync.Synchronizer;

@h7.e_2(c = "com.brabezo.vena_talk.activity.SplashActivity$doAsynchor$1", f = "SplashActivity.kt", l = {}, m = "invokeSuspend")
public final class SplashDoAsyncCoroutine extends h7.h_2 implements l7.p_2 {
    public final SplashActivity activity;

    public SplashDoAsyncCoroutine(SplashActivity activity, f7.d_2<? super SplashDoAsyncCoroutine> continuation) {
        super(continuation);
        this.activity = activity;
    }

    @Override
    public final Object k(Object obj) {
        androidx.lifecycle.b0_2.v(obj);
        // Each run creates a fresh Synchronizer, and its result becomes this body's return value.
        return new Synchronizer(activity.getAppContext()).synchronize();
    }

    @Override
    public final f7.d_2<d7.f_2> a(Object obj, f7.d_2<?> continuation) {
        // obj is ignored; only the activity is carried into the new instance.
        return (f7.d_2<d7.f_2>) (f7.d_2) new SplashDoAsyncCoroutine(activity, (f7.d_2) continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        // Builds a new instance around obj2 and runs k at once; obj is ignored.
        return new SplashDoAsyncCoroutine(activity, (f7.d_2) obj2).k(d7.f_2.a);
    }
}
