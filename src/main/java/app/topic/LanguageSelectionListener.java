package app.topic;

import com.brabezo.vena_talk.layout.SettingLayout;

import app.core.AppConfig;
import dialog.LanguageDialogFragment;
import java.util.Objects;

public final class LanguageSelectionListener implements LanguageDialogFragment.OnLanguageSelectListener {

    public final SettingLayout layout;

    public LanguageSelectionListener(SettingLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onLanguageSelected(String selectedLanguage) {
        // The dialog always closes, even when the same language is chosen again.
        this.layout.getMLanguageDialog().dismiss();
        String useLanguage = AppConfig.locale;
        // The choice is saved and the app restarted only when it differs from the language in use,
        // as judged by the null-safe Objects.equals.
        if (!Objects.equals(selectedLanguage, useLanguage)) {
            this.layout.getMConfig().setLanguage(selectedLanguage);
            this.layout.restartApp();
        }
    }
}
