package app.coroutine;

import android.view.View;
import android.widget.LinearLayout;

import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.activity.LoginActivity;
import com.brabezo.vena_talk.ui.ButtonNotoSansRegular;

import app.core.AppConfig;
import dialog.CountryDialogFragment;
import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;

/**
 * Applies a country chosen in the login screen's country dialog.
 */
public final class CountrySelectListener implements CountryDialogFragment.OnCountrySelectListener {
    public final LoginActivity activity;

    public CountrySelectListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onCountrySelected(String str) {
        // The dialog is dismissed first, even when the same country is picked again.
        this.activity.getCountryDialog().dismiss();
        String country = this.activity.getConfig().getCountry();
        Intrinsics.checkNotNullExpressionValue(country, "mConfig.country");
        // If the same country is picked, nothing else changes. A new country is saved to config
        // and AppConfig.countryCode and shown on the button. "KOREA" then shows the web-member
        // layout and switches to Korean; any other country hides the layout and switches to
        // English.
        if (!TextUtils.equals(str, country)) {
            this.activity.getConfig().setCountry(str);
            AppConfig.countryCode = str;
            ((ButtonNotoSansRegular) this.activity.findCachedView(R.id.button_country)).setText(this.activity.getCountryName(str));
            if (TextUtils.equals(str, "KOREA")) {
                ((LinearLayout) this.activity.findCachedView(R.id.web_member_function_layout)).setVisibility(View.VISIBLE);
                LoginActivity loginActivity = this.activity;
                String str2 = AppConfig.localeKorea;
                Intrinsics.checkNotNullExpressionValue(str2, "LANGUAGE_KOREA");
                loginActivity.changeLanguage(str2);
                return;
            }
            ((LinearLayout) this.activity.findCachedView(R.id.web_member_function_layout)).setVisibility(View.INVISIBLE);
            LoginActivity loginActivity2 = this.activity;
            String str3 = AppConfig.localeEnglish;
            Intrinsics.checkNotNullExpressionValue(str3, "LANGUAGE_ENGLISH");
            loginActivity2.changeLanguage(str3);
        }
    }
}
