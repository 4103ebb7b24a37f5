/*
 * Handles the closing of a ConfirmDialog. Result 1 passes the three strings given at construction
 * to step03Next, -1 finishes the activity, and other results are ignored.
 */
package app.coroutine

import android.content.DialogInterface
import com.brabezo.vena_talk.activity.ClassRoomActivity
import dialog.ConfirmDialog

class ClassRoomSecondActionListener (private val activity: ClassRoomActivity,
                                    private val first: String,
                                    private val second: String,
                                    private val third: String) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        // The nullable cast followed by !! still throws if dialog is null.
        val resultDialog = dialog as ConfirmDialog?
        val result = resultDialog!!.getResult()

        when (result) {
            1 -> activity.step03Next(first, second, third)
            -1 -> activity.finish()
        }
    }
}
