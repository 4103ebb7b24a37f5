/*
 * Click listener that closes the LoginErrorDialog given to its constructor; LoginErrorDialog
 * attaches one to its confirm button.
 */
package dialog;

import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final LoginErrorDialog dialog;

    public DialogDismissListener(LoginErrorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
