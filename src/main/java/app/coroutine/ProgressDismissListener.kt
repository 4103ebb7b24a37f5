/*
 * Handles a dialog closing from either the login activity (type 0) or the progress layout (any
 * other type). For type 0, the confirm result either retries login or clears the session and
 * finishes. Otherwise, the selected item goes into the title view, the current report and lesson
 * are looked up and stored on the layout, and the weekly chart is redrawn.
 */
package app.coroutine

import android.content.DialogInterface

import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.activity.LoginActivity
import com.brabezo.vena_talk.layout.ProgressLayout
import com.brabezo.vena_talk.view.HomeTitleView
import dialog.ConfirmDialog
import dialog.SelectListDialog
import app.fileutil.AppLog

class ProgressDismissListener(val host : Any, val type: Int): DialogInterface.OnDismissListener {
        override  fun onDismiss(dialogInterface: DialogInterface?) {
            // type selects which host and dialog this listener serves
            when(type){
                0 -> {
                    val activity = host as LoginActivity
                    val confirmDialog = dialogInterface as ConfirmDialog

                    if(confirmDialog.result == 1){
                       activity.attemptLogin()
                        AppLog.logInfo("")
                    }else if(confirmDialog.result == -1){
                        activity.clearSession()
                        activity.finish()
                    }
                }
                else -> {
                    val layout = host as ProgressLayout

                    val selectListDialog = dialogInterface as SelectListDialog

                    if (selectListDialog.selectedItem != null){
                        AppLog.logInfo("confirmButtonChoiceValue : ${selectListDialog.selectedItem}")
                        val v = layout.findCachedViewById(R.id.title_layout) as HomeTitleView
                        v.setData(selectListDialog.selectedItem)
                    }

                    // 평균 성적 setData
                    layout.findCurrentReport(layout.dataList)?.let {

                        // This assignment must come first because the lesson lookup below reads
                        // this field.
                        layout.mCurrentProgressReport = it

                        layout.setAverageGradeLayout(it.mReport)

                        // The null check guards the !! on the second call, and when no lesson
                        // matches, mCurrentLesson keeps its earlier value.
                        if (layout.findCurrentLesson(layout.mCurrentProgressReport.mReport) != null) {
                            layout.mCurrentLesson = layout.findCurrentLesson(layout.mCurrentProgressReport.mReport)!!
                        }
                    }

                    // 주차 차트 갱신
                    layout.showChartWeek(1)

                }

            }
        }
}
