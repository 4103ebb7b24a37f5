/*
 * Ends the whole process with status 0 when a dialog using the shared instance is cancelled.
 */
package app.coroutine;

import android.content.DialogInterface;

public final class ExitOnCancelListener implements DialogInterface.OnCancelListener {
    public static final ExitOnCancelListener INSTANCE = new ExitOnCancelListener();
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        System.exit(0);
    }
}
