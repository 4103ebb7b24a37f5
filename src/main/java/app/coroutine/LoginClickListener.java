/*
 * Handles two login-screen buttons with one class, with clickId choosing the branch. 0 restarts
 * login from an attempt count of zero. Any other id opens a new language dialog seeded from the
 * stored config.
 */
package app.coroutine;

import android.view.View;

import com.brabezo.vena_talk.activity.LoginActivity;

import dialog.LanguageDialogFragment;
import kotlin.jvm.internal.Intrinsics;

public final class LoginClickListener implements View.OnClickListener {
    public final int clickId;
    public final LoginActivity activity;

    public LoginClickListener(LoginActivity loginActivity, int i) {
        this.clickId = i;
        this.activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.clickId) {
            case 0:
                LoginActivity loginActivity = this.activity;
                int i2 = LoginActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                // The count is reset before attemptLogin, so each tap starts with loginAttempts at
                // 0 rather than carrying over earlier tries.
                loginActivity.loginAttempts = 0;
                loginActivity.attemptLogin();
                return;
            default:
                LoginActivity loginActivity2 = this.activity;
                int i3 = LoginActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(loginActivity2, "this$0");
                // A new fragment is made on every tap and stored on the activity. This means
                // LanguageSelectListener's call to getLanguageDialog().dismiss() reaches this
                // instance.
                loginActivity2.languageDialog = new LanguageDialogFragment();
                loginActivity2.getConfig();
                LanguageDialogFragment languageDialog = loginActivity2.getLanguageDialog();
                String language = loginActivity2.getConfig().getLanguage();
                Intrinsics.checkNotNullExpressionValue(language, "mConfig.language");
                String country = loginActivity2.getConfig().getCountry();
                Intrinsics.checkNotNullExpressionValue(country, "mConfig.country");
                // Both values come from config and must be non-null, because the checks above
                // throw otherwise.
                languageDialog.language = language;
                languageDialog.countryCode = country;
                loginActivity2.getLanguageDialog().listener = new LanguageSelectListener(loginActivity2);
                loginActivity2.getLanguageDialog().show(loginActivity2.getSupportFragmentManager(), LanguageDialogFragment.TAG);
                return;
        }
    }
}
