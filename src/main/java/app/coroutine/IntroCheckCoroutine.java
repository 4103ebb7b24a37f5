/*
 * Coroutine body that decides whether the splash screen shows the intro. It looks up the current
 * user in the local database and answers true only if that user's intro flag is 0. In that case it
 * sets the flag to 1 and saves the row, so the next check answers false. Any exception is logged
 * and answered as false.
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
import com.brabezo.vena_talk.database.AppDatabase;
import com.brabezo.vena_talk.database.dao.UserDao;
import com.brabezo.vena_talk.database.entity.User;

import app.core.AppConfig;
import app.fileutil.AppLog;

@DebugMetadata(c = "com.brabezo.vena_talk.activity.SplashActivity$isIntroActivity$1", f = "SplashActivity.kt", l = {}, m = "invokeSuspend")
public final class IntroCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SplashActivity activity;

    public IntroCheckCoroutine(SplashActivity splashActivity, Continuation<? super IntroCheckCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.activity = splashActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown here, before any database work.
        ResultKt.throwOnFailure(obj);
        boolean z = false;
        try {
            UserDao userDao = ((AppDatabase) activity.databaseLazy.getValue()).userDao();
            String userId = AppConfig.user.getUser_id();
            Intrinsics.checkNotNullExpressionValue(userId, "USER_INFO.user_id");
            User userData = userDao.userData(userId);
            // A missing user row leaves the answer false, and nothing is written.
            if (userData != null && userData.is_intro_show() == 0) {
                z = true;
            }
            if (z) {
                userData.set_intro_show(1L);
                ((AppDatabase) activity.databaseLazy.getValue()).userDao().insertOrUpdate(userData);
            }
            // The boolean is boxed and becomes the coroutine's result.
            return z;
        } catch (Exception exception) {
            AppLog.logException(exception);
            return false;
        }
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // create and invoke each build a fresh instance bound to the same splash screen; invoke
        // then runs the body at once with Unit.
        return (Continuation<Unit>) (Continuation) new IntroCheckCoroutine(activity, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return new IntroCheckCoroutine(activity, (Continuation) obj2).invokeSuspend(Unit.INSTANCE);
    }
}
