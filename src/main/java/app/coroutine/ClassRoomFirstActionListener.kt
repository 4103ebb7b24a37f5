/*
 * Handles the closing of a ConfirmDialog. Result 1 passes the three strings given at construction
 * to step02Next, -1 finishes the activity, and any other result does nothing.
 */
package app.coroutine

import android.content.DialogInterface
import com.brabezo.vena_talk.activity.ClassRoomActivity
import dialog.ConfirmDialog

class ClassRoomFirstActionListener (private val activity: ClassRoomActivity,
                                   private val first: String,
                                   private val second: String,
                                   private val third: String) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        // The cast throws unless the dismissed dialog is a ConfirmDialog.
        val resultDialog = dialog as ConfirmDialog
        val result = resultDialog.getResult()

        if (result == 1) {
            activity.step02Next(first, second, third)
        } else if (result == -1) {
            activity.finish()
        }
    }
}
