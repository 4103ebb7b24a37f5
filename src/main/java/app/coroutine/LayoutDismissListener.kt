/*
 * Reacts to a dialog closing by acting on the screen that opened it, and the constructor's type
 * decides which host and dialog are expected and what happens. Type 0 acts on the login activity
 * according to the confirm dialog's result. Type 1, and any type other than 0 to 2, copies a
 * chosen list item into the host's title view and resets the month selection. Type 2 sends a
 * system log from the settings layout. Host and dialog are cast unchecked, so a mismatched pair
 * throws when the dialog closes.
 */
package app.coroutine

import android.content.DialogInterface

import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.activity.LoginActivity
import com.brabezo.vena_talk.layout.BestLayout
import com.brabezo.vena_talk.layout.SettingLayout
import com.brabezo.vena_talk.layout.TopicLayout
import com.brabezo.vena_talk.view.HomeTitleView
import app.topic.sendSystemLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import dialog.ConfirmDialog
import dialog.SelectListDialog
import app.fileutil.AppLog

class LayoutDismissListener(val host : Any, val type: Int): DialogInterface.OnDismissListener {
        override  fun onDismiss(dialogInterface: DialogInterface?) {
            // type selects which host and dialog this listener serves
            when(type){
                0 -> {
                    val activity = host as LoginActivity
                    val confirmDialog = dialogInterface as ConfirmDialog

                    // Result 1 retries the login and -1 clears the session and closes the
                    // activity; any other result leaves the activity as it is.
                    if(confirmDialog.result == 1){
                       activity.attemptLogin()
                        AppLog.logInfo("")
                    }else if(confirmDialog.result == -1){
                        activity.clearSession()
                        activity.finish()
                    }
                }
                1 -> {
                    val layout = host as BestLayout

                    val selectListDialog = dialogInterface as SelectListDialog

                    // With no selection the title stays unchanged, but the month reset below still
                    // runs.
                    if (selectListDialog.selectedItem != null){
                        AppLog.logInfo("confirmButtonChoiceValue : ${selectListDialog.selectedItem}")
                        val v = layout.findCachedViewById(R.id.title_layout) as HomeTitleView
                        v.setData(selectListDialog.selectedItem)
                    }

                    layout.setSelectMonth(1)
                }
                2 -> {
                    val layout = host as SettingLayout

                    val confirmDialog = dialogInterface as ConfirmDialog

                    // Only results 1 and -1 are handled; both write the same log line, but only 1
                    // starts sending.
                    if (confirmDialog.result == 1){
                        // Sending runs in its own main-thread coroutine, so onDismiss returns
                        // before it finishes. The log line below is written before sending
                        // completes.
                        CoroutineScope(Dispatchers.Main).launch {
                            sendSystemLog(layout)
                        }
                        AppLog.logInfo("로그전송 ")
                    } else if(confirmDialog.result == -1){
                        AppLog.logInfo("로그전송 ")
                    }

                }
                else -> {
                    // Every type other than 0, 1 and 2 ends up here, so an unknown type expects a
                    // TopicLayout host.
                    val layout = host as TopicLayout
                    val selectListDialog = dialogInterface as SelectListDialog

                    if (selectListDialog.selectedItem != null){
                        AppLog.logInfo("confirmButtonChoiceValue : ${selectListDialog.selectedItem}")
                        val v = layout.findCachedViewById(R.id.title_layout) as HomeTitleView
                        v.setData(selectListDialog.selectedItem)
                    }
                    layout.setSelectMonth(1)
                }

            }
        }
}
