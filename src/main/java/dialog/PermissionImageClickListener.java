/*
 * Click listener that dismisses the PermissionDialog given to it; PermissionDialog attaches one to
 * its root_image view.
 */
package dialog;

import android.view.View;

public final class PermissionImageClickListener implements View.OnClickListener {
    public final PermissionDialog dialog;

    public PermissionImageClickListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
