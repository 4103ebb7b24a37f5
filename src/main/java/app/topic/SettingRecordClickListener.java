/*
 * Handles settings clicks according to a fixed mode. Mode 0 counts taps in SettingLayout's shared
 * logState, mode 1 flips the save-recording checkbox and logs its new state, and any other mode
 * opens a privacy page chosen by country.
 */
package app.topic;

import android.view.View;
import android.widget.CheckBox;

import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.layout.SettingLayout;

import app.fileutil.AppLog;

public final class SettingRecordClickListener implements View.OnClickListener {
    public final int mode;

    public final SettingLayout layout;

    public SettingRecordClickListener(SettingLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {

        switch (this.mode){
            case 0:
                        // more than ten taps trigger the layout's hidden action
                        if (++layout.logState > 10) {
                            // The counter resets before sendLog, so starting from 0 the eleventh
                            // tap triggers it and counting begins again. SettingSoundClickListener
                            // increments the same counter.
                            layout.logState = 0;
                            layout.sendLog();
                        }
                        return;
            case 1:
                        ((CheckBox) layout.findCachedViewById(R.id.checkbox_save_recoding))
                                .setChecked(!((CheckBox) layout.findCachedViewById(R.id.checkbox_save_recoding)).isChecked());
                        // The checkbox is read again after the toggle, so the log shows the new
                        // state.
                        AppLog.logInfo("checkbox_save_recoding.isChecked  : "
                                + ((CheckBox) layout.findCachedViewById(R.id.checkbox_save_recoding)).isChecked());
                        return;
            default:
                        String country = layout.getMConfig().getCountry();
                        // contentEquals compares every character, including the trailing space, so
                        // only a country of exactly "JAPAN " opens the Japanese page. Every other
                        // value gets the general one.
                        if (country.contentEquals("JAPAN ")) {
                            layout.openWebView("https://jp.service.example/privacy/");
                        } else {
                            layout.openWebView("https://www.service.example/popup/privacy");
                        }
                        return;
        }

    }
}
