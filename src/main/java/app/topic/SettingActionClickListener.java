/*
 * Handles three setting actions chosen by the mode given at construction. Mode 0 opens the
 * language picker, mode 1 starts the home action when allowed, and any other mode asks to confirm
 * logout. The language dialog is kept in SettingLayout's mLanguageDialog so a previous one can be
 * dismissed and LanguageSelectionListener can reach it.
 */
package app.topic;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.brabezo.vena_talk.R;
import com.brabezo.vena_talk.activity.HomeActivity;
import com.brabezo.vena_talk.layout.SettingLayout;

import app.core.AppConfig;
import app.coroutine.DialogDismissListener2;
import dialog.ConfirmDialog;
import dialog.LanguageDialogFragment;

import java.util.Objects;

public final class SettingActionClickListener implements View.OnClickListener {
    public final int mode;

    public final SettingLayout layout;

    public SettingActionClickListener(SettingLayout layout, int mode) {
        this.mode = mode;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        switch (mode){
            case 0 :
                // Any earlier dialog is dismissed before a new one replaces the field, so two
                // pickers are never left open.
                if (layout.mLanguageDialog != null) {
                    layout.getMLanguageDialog().dismiss();
                }
                layout.setMLanguageDialog(new LanguageDialogFragment());
                // Without a config, the new dialog gets no preset language or country.
                if (layout.getMConfig() != null) {
                    LanguageDialogFragment newDialog = layout.getMLanguageDialog();
                    String language = layout.getMConfig().getLanguage();
                    String country = layout.getMConfig().getCountry();
                    newDialog.language = language;
                    newDialog.countryCode = country;
                }
                LanguageDialogFragment languageDialog = layout.getMLanguageDialog();
                LanguageSelectionListener selectionListener = new LanguageSelectionListener(layout);
                // The listener dismisses this same dialog through the layout, then saves the
                // choice and restarts only if it differs from AppConfig.locale.
                languageDialog.listener = selectionListener;
                // Showing needs a support fragment manager. With any other context, the dialog is
                // created and stored but never shown.
                if (layout.getMContext() instanceof FragmentActivity) {
                    FragmentActivity activity = (FragmentActivity) layout.getMContext();
                    layout.getMLanguageDialog().show(activity.getSupportFragmentManager(), layout.getMLanguageDialog().getTag());
                }
                return;
            case 1:
                // Runs only when an update is offered (the update icon is shown) and the context is
                // a HomeActivity.
                if (AppConfig.flag && layout.getMContext() instanceof HomeActivity) {
                    ((HomeActivity) layout.getMContext()).runHomeAction();
                }
                return;
            default:
                ConfirmDialog confirmDialog = new ConfirmDialog(layout.getMContext());
                confirmDialog.setMessage(layout.getMContext().getString(R.string.alert_logout_message));
                confirmDialog.show();
                // Handling after the confirm dialog closes is left to DialogDismissListener2,
                // which gets the dialog, the layout and 1.
                confirmDialog.setOnDismissListener(new DialogDismissListener2(confirmDialog, layout, 1));
                return;
        }
        
    }


    
}
