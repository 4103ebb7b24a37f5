/*
 * Routes clicks for several screens and dialogs through one OnClickListener, acting on a target
 * whose type depends on the click id. Depending on the branch, it moves from the intro to the home
 * screen, opens the country dialog, toggles the replay list or warns about a lost connection, or
 * sends a fixed choice to a dialog's listener. Each branch checks that target is not null, so a
 * null target throws before any action.
 */
package app.coroutine;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.activity.HomeActivity;
import com.brabezo.vena_talk.activity.IntroActivity;
import com.brabezo.vena_talk.activity.LoginActivity;
import com.brabezo.vena_talk.activity.ReplayActivity;

import java.util.Locale;

import app.fileutil.FileUtils;
import dialog.ConnectionAlertDialog;
import dialog.CountryDialogFragment;
import dialog.LanguageDialogFragment;
import dialog.PlaySpeedSheet;
import kotlin.jvm.internal.Intrinsics;

/**
 * One listener class serves several views. clickId picks the branch, and target must be the type
 * that branch casts to, or the cast throws ClassCastException. 0 is intro, 1 login country button,
 * 2 replay, 3 country dialog, 4 language dialog, 5 play speed sheet; any other id does nothing.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int clickId;
    public final Object target;

    public ViewClickListener(Object obj, int i) {
        this.clickId = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.clickId) {
            case 0:
                IntroActivity introActivity = (IntroActivity) this.target;
                int i2 = IntroActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(introActivity, "this$0");
                // stopped is set to true ahead of finishIntro, and HomeActivity is started only
                // after both steps.
                introActivity.stopped = true;
                introActivity.finishIntro();
                Intent intent = new Intent(introActivity, HomeActivity.class);
                introActivity.startActivity(intent);
                return;
            case 1:
                LoginActivity loginActivity = (LoginActivity) this.target;
                int i3 = LoginActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(loginActivity, "this$0");
                // Each click builds a new CountryDialogFragment seeded with the stored country.
                // Its CountrySelectListener closes the dialog and applies any new choice.
                loginActivity.countryDialog = new CountryDialogFragment();
                loginActivity.getConfig();
                CountryDialogFragment countryDialog = loginActivity.getCountryDialog();
                String country = loginActivity.getConfig().getCountry();
                Intrinsics.checkNotNullExpressionValue(country, "mConfig.country");
                countryDialog.countryCode = country;
                loginActivity.getCountryDialog().listener = new CountrySelectListener(loginActivity);
                loginActivity.getCountryDialog().show(loginActivity.getSupportFragmentManager(), loginActivity.getCountryDialog().TAG);
                return;
            case 2:
                ReplayActivity replayActivity = (ReplayActivity) this.target;
                int i4 = ReplayActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(replayActivity, "this$0");
                // With a connection, the all-replay button acts as a toggle. If it is selected,
                // TTS stops and the button is unselected. Otherwise unselectMyReplay runs and
                // SelectAllReplayTask is launched on the activity's coroutineScope.
                if (FileUtils.isNetworkConnected(replayActivity.getAppContext())) {
                    if (((RelativeLayout) replayActivity.findViewById(R.id.button_all_replay)).isSelected()) {
                        replayActivity.stopTts();
                        replayActivity.unselectAllReplay();
                    } else {
                        replayActivity.unselectMyReplay();
                        // The lambda ignores scope and passes the launch's continuation to
                        // SelectAllReplayTask.run, so the task runs inside that coroutine.
                        kotlinx.coroutines.BuildersKt.launch(replayActivity.coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, cont) -> new SelectAllReplayTask(replayActivity).run(cont));
                    }
                } else {
                    // Any alert still referenced is dismissed before it is replaced, so repeated
                    // taps while offline do not stack alerts.
                    if (replayActivity.alertDialog != null) {
                        replayActivity.alertDialog.dismiss();
                    }
                    replayActivity.alertDialog = new ConnectionAlertDialog(replayActivity.getAppContext());
                    replayActivity.alertDialog.setMessage(replayActivity.getString(R.string.alert_connection_is_lost));
                    // REPLAY_CLOSE has kind 4, whose dismiss handler returns without exiting.
                    replayActivity.alertDialog.setOnDismissListener(DialogDismissListener3.REPLAY_CLOSE);
                    // Showing is skipped while the activity is finishing. The alert is still
                    // created and stored, so a later tap dismisses it.
                    if (!replayActivity.isFinishing()) {
                        replayActivity.alertDialog.show();
                    }
                }
                return;
            case 3:
                CountryDialogFragment countryDialogFragment = (CountryDialogFragment) this.target;
                int i5 = CountryDialogFragment.DEFAULT_COUNTRY_FLAG;
                Intrinsics.checkNotNullParameter(countryDialogFragment, "this$0");
                // Sends the fixed value "KOREA" to the dialog's listener. With
                // CountrySelectListener this takes effect only if the stored country differs. If
                // there is no listener, nothing happens.
                CountryDialogFragment.OnCountrySelectListener countrySelectListener = countryDialogFragment.listener;
                if (countrySelectListener != null) {
                    countrySelectListener.onCountrySelected("KOREA");
                    return;
                }
                return;
            case 4:
                LanguageDialogFragment languageDialogFragment = (LanguageDialogFragment) this.target;
                int i6 = LanguageDialogFragment.DEFAULT_LANGUAGE_FLAG;
                Intrinsics.checkNotNullParameter(languageDialogFragment, "this$0");
                LanguageDialogFragment.OnLanguageSelectListener languageSelectListener = languageDialogFragment.listener;
                if (languageSelectListener != null) {
                    // Locale.ENGLISH.toString() yields "en". LanguageSelectListener changes the
                    // language only if that differs from AppConfig.locale.
                    String locale = Locale.ENGLISH.toString();
                    Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH.toString()");
                    languageSelectListener.onLanguageSelected(locale);
                    return;
                }
                return;
            case 5:
                PlaySpeedSheet playSpeedSheet = (PlaySpeedSheet) this.target;
                int i7 = PlaySpeedSheet.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(playSpeedSheet, "this$0");
                PlaySpeedSheet.SpeedChangeListener speedChangeListener = playSpeedSheet.speedListener;
                // speedListener is a late-init property. Clicking before it is set throws
                // UninitializedPropertyAccessException.
                if (speedChangeListener == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("speedListener");
                }
                // Passes the fixed value 70 to the sheet's speed listener.
                speedChangeListener.onSpeedChanged(70);
                return;
            default:
                return;
        }
    }
}
