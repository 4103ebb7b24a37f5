package app.coroutine;

import com.brabezo.vena_talk.activity.SplashActivity;
import com.brabezo.vena_talk.database.AppDatabase;
import com.brabezo.vena_talk.database.dao.UserDao;
import com.brabezo.vena_talk.database.entity.User;

import app.core.AppConfig;
import app.fileutil.AppLog;

@h7.e_2(c = "com.brabezo.vena_talk.activity.SplashActivity$isIntroActivity$1", f = "SplashActivity.kt", l = {}, m = "invokeSuspend")
public final class IntroCheckCoroutine extends h7.h_2 implements l7.p_2 {
    public final SplashActivity activity;

    public IntroCheckCoroutine(SplashActivity splashActivity, f7.d_2<? super IntroCheckCoroutine> continuation) {
        super(continuation);
        this.activity = splashActivity;
    }

    @Override
    public final Object k(Object obj) {
        androidx.lifecycle.b0_2.v(obj);
        boolean z = false;
        try {
            UserDao userDao = ((AppDatabase) activity.databaseLazy.a()).userDao();
            String userId = AppConfig.user.getUser_id();
            s.d_2.m(userId, "USER_INFO.user_id");
            User userData = userDao.userData(userId);
            // True only when a stored user exists whose intro flag is 0; a missing user yields
            // false.
            if (userData != null && userData.is_intro_show() == 0) {
                z = true;
            }
            if (z) {
                // Storing 1 makes every later check return false, so the intro is shown at most
                // once per stored user.
                userData.set_intro_show(1L);
                ((AppDatabase) activity.databaseLazy.a()).userDao().insertOrUpdate(userData);
            }
            return z;
        } catch (Exception exception) {
            // Any failure, including database errors, is logged and reported as false, so the
            // intro is skipped.
            AppLog.logException(exception);
            return false;
        }
    }

    @Override
    public final f7.d_2<d7.f_2> a(Object obj, f7.d_2<?> continuation) {
        return (f7.d_2<d7.f_2>) (f7.d_2) new IntroCheckCoroutine(activity, (f7.d_2) continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        return new IntroCheckCoroutine(activity, (f7.d_2) obj2).k(d7.f_2.a);
    }
}
