package app.coroutine;

import com.brabezo.vena_talk.activity.LoginActivity;

import app.core.AppInfo;
import dialog.LanguageDialogFragment;
import kotlin.jvm.internal.Intrinsics;
import text.StringUtils;

/**
 * Handles a language picked in the login screen's language dialog.
 */
public final class LanguageSelectListener implements LanguageDialogFragment.OnLanguageSelectListener {
    public final LoginActivity activity;

    public LanguageSelectListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onLanguageSelected(String str) {
        this.activity.getLanguageDialog().dismiss();
        String str2 = AppInfo.sUseLanguage;
        Intrinsics.checkNotNullExpressionValue(str2, "sUseLanguage");
        // changeLanguage runs only when the choice differs from AppInfo.sUseLanguage; picking the
        // current language just closes the dialog.
        if (!StringUtils.equals(str, str2)) {
            this.activity.changeLanguage(str);
        }
    }
}
