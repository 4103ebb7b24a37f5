/*
 * Checks and updates whether the intro has been shown to the logged-in user, as a suspend lambda
 * holding a LoginActivity. invoke creates a fresh instance through create and runs invokeSuspend
 * with Unit. That body reads the user record through the activity's lazily built database. If the
 * intro flag is still 0, it sets the flag to 1 and saves the record. The Boolean result tells the
 * caller whether this run was the one that set the flag.
 */
package app.coroutine;

import com.brabezo.vena_talk.activity.LoginActivity;
import com.brabezo.vena_talk.database.AppDatabase;
import com.brabezo.vena_talk.database.dao.UserDao;
import com.brabezo.vena_talk.database.entity.User;

import app.core.AppConfig;
import app.fileutil.AppLog;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.brabezo.vena_talk.activity.LoginActivity$isIntroActivity$1", f = "LoginActivity.kt", l = {}, m = "invokeSuspend")
public final class IntroCheckLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LoginActivity activity;

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((IntroCheckLambda) (Continuation) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public IntroCheckLambda(LoginActivity loginActivity, Continuation<? super IntroCheckLambda> completion) {
        super(2, (Continuation) completion);
        this.activity = loginActivity;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Continuation introCheckLambda = new IntroCheckLambda(this.activity, (Continuation) completion);
        return (Continuation<Unit>) introCheckLambda;
    }

    /** Marks the intro as shown for the current user; true if it had not been shown yet. */
    @Override
    public final Object invokeSuspend(Object result) {
        boolean z;
        ResultKt.throwOnFailure(result);
        try {
            UserDao userDao = ((AppDatabase) this.activity.databaseLazy.getValue()).userDao();
            String user_id = AppConfig.user.getUser_id();
            Intrinsics.checkNotNullExpressionValue(user_id, "USER_INFO.user_id");
            User userData = userDao.userData(user_id);
            // A missing user row, or a flag other than 0, yields false without writing. A second
            // run after a successful one also yields false, because the flag is then 1.
            if (userData != null) {
                if (userData.is_intro_show() == 0) {
                    userData.set_intro_show(1);
                    ((AppDatabase) this.activity.databaseLazy.getValue()).userDao().insertOrUpdate(userData);
                    z = true;
                    return Boolean.valueOf(z);
                }
            }
            z = false;
            return Boolean.valueOf(z);
        } catch (Exception e) {
            AppLog.logException(e);
            z = false;
            return Boolean.valueOf(z);
        }
    }
}
