/*
 * Applies a language picked in the login screen's language dialog. It always closes the dialog,
 * and changes the app language only when the choice is new.
 */
package app.coroutine;

import com.brabezo.vena_talk.activity.LoginActivity;

import app.core.AppConfig;
import dialog.LanguageDialogFragment;
import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;

public final class LanguageSelectListener implements LanguageDialogFragment.OnLanguageSelectListener {
    public final LoginActivity activity;

    public LanguageSelectListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onLanguageSelected(String str) {
        // The dialog is closed before the comparison, so it closes even when the choice matches.
        // getLanguageDialog must already hold the dialog, as LoginClickListener sets it before
        // showing.
        this.activity.getLanguageDialog().dismiss();
        String str2 = AppConfig.locale;
        Intrinsics.checkNotNullExpressionValue(str2, "sUseLanguage");
        // changeLanguage runs only when the choice differs from AppConfig.locale; picking the
        // current language just closes the dialog.
        if (!TextUtils.equals(str, str2)) {
            this.activity.changeLanguage(str);
        }
    }
}
