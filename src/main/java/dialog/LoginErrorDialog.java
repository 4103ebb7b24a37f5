/*
 * Fullscreen translucent error dialog built from alert_login_error. The constructor looks up the
 * two message views, the confirm button and the icon, shows the icon with a character drawable,
 * and makes the confirm button dismiss the dialog. The views are public fields, so their text can
 * be set after construction.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabezo.vena_talk.R;

public final class LoginErrorDialog extends Dialog {
    public ImageView venaIcon;
    public TextView subMessageView;
    public TextView bodyMessageView;
    public TextView confirmButton;

    public LoginErrorDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(R.layout.alert_login_error);

        this.subMessageView = findViewById(R.id.dlg_confirm_sub_message);
        this.bodyMessageView = findViewById(R.id.dlg_confirm_body_message);
        this.confirmButton = findViewById(R.id.button_confirm);
        this.venaIcon = findViewById(R.id.vena_icon);

        this.venaIcon.setVisibility(View.VISIBLE);
        this.confirmButton.setOnClickListener(new DialogDismissListener(this));
        this.venaIcon.setBackgroundResource(R.drawable.character_vena);
    }
}
