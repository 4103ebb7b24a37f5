/*
 * Click listener that dismisses the PermissionDialog given to it; PermissionDialog attaches one to
 * its root view.
 */
package dialog;

import android.view.View;

public final class PermissionRootClickListener implements View.OnClickListener {
    public final PermissionDialog dialog;

    public PermissionRootClickListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
