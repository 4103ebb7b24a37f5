/*
 * Handles settings clicks by a fixed mode. Mode 0 counts taps in SettingLayout's shared logState,
 * mode 1 flips the sound-effect switch and logs its state, and any other mode opens a terms page
 * picked by country.
 */
package app.topic;

import android.view.View;
import android.widget.Switch;

import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.layout.SettingLayout;

import app.fileutil.AppLog;

public final class SettingSoundClickListener implements View.OnClickListener {

    public final int mode;

    public final SettingLayout layout;

    public SettingSoundClickListener(SettingLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode){
            case 0:
                // more than ten taps trigger the layout's hidden action
                if (++layout.logState > 10) {
                    // logState is shared with SettingRecordClickListener, so taps on either count
                    // together. The eleventh counted tap resets it and calls sendLog.
                    layout.logState = 0;
                    layout.sendLog();
                }
                return;
            case 1:
                ((Switch) layout.findCachedViewById(R.id.checkbox_sound_effect))
                        .setChecked(!((Switch) layout.findCachedViewById(R.id.checkbox_sound_effect)).isChecked());
                // The switch is read after setChecked, so the logged value is the new state.
                AppLog.logInfo("checkbox_sound_effect.isChecked : "
                        + ((Switch) layout.findCachedViewById(R.id.checkbox_sound_effect)).isChecked());
                return;
            default:
                String country = layout.getMConfig().getCountry();
                // Only the exact value "JAPAN ", trailing space included, selects the Japanese
                // terms page.
                if (country.contentEquals("JAPAN ")) {
                    layout.openWebView("https://jp.service.example/terms/");
                } else {
                    layout.openWebView("https://www.service.example/popup/terms");
                }
                break;

        }

    }


}
