package com.brabezo.vena_talk.activity

import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.gateway.response.ResponseAnalysis
import com.brabezo.vena_talk.model.ItemStep
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.coroutine.CommonActivity
import app.coroutine.ConfirmDismissListener
import app.coroutine.ReportDismissListener
import app.core.AppData
import dialog.ConfirmDialog
import dialog.PointClickListener
import dialog.RetryClickListener
import dialog.SummaryReportDialog
import app.fileutil.AppLog
import app.fileutil.Utils
import app.chat.SummaryItemView

class ClassRoomActivity : CommonActivity() {
    lateinit var mSummaryReportDialog: SummaryReportDialog
    lateinit var mConfirmDialog: ConfirmDialog
    var mCurrentTopicProgress = 0
    var isOverTimeSubmit = false
    var allOpen: Long = 0
    var scoreList = createScoreList()
    private var userText: String = ""
    private var completedStep: ItemStep = ItemStep()
    private val ioDispatcher = Dispatchers.IO
    var coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    var gradeScaleType: String? = null

    fun doReportDialog() {
        // All view work below runs on the main dispatcher. Only fetchAnalysis is moved to the IO
        // dispatcher.
        coroutineScope.launch {
            // On the first call the lateinit field is unset, and reading it would throw. On later
            // calls the previous dialog is dismissed before being replaced, so two report dialogs
            // are never left showing.
            if (::mSummaryReportDialog.isInitialized) {
                mSummaryReportDialog.dismiss()
            }
            mSummaryReportDialog = SummaryReportDialog(getActivityContext())
            val reportDialog = mSummaryReportDialog
            // Both flags are read once, so the log and the dialog settings see the same values.
            val overTime = isOverTimeSubmit
            val allOpenValue = allOpen
            AppLog.logInfo("isOverTimeSubmit : " + overTime + " isAllOpen: " + allOpenValue)
            reportDialog.isOverTimeSubmit = overTime
            // Only the value 1 turns isAllOpen on. Any other value leaves the dialog's own default
            // in place rather than setting it to false.
            if (allOpenValue == 1L) {
                reportDialog.isAllOpen = true
            }
            try {
                if (overTime) {
                    reportDialog.findViewById<LinearLayout>(R.id.point_layout_help_message_layout).visibility = View.GONE
                    val tipMessage = reportDialog.findViewById<TextView>(R.id.tip_message)
                    tipMessage.text = Html.fromHtml(reportDialog.getResString(R.string.kor_summary_over_time_message))
                    val bottomMessage = reportDialog.findViewById<TextView>(R.id.point_layout_help_message_bottom)
                    bottomMessage.text = Html.fromHtml(reportDialog.getResString(R.string.point_layout_help_message_over_time))
                    bottomMessage.textSize = 12.0f
                    // When everything is open, both messages are blanked. The dot is made
                    // INVISIBLE, so it keeps its layout space.
                    if (reportDialog.isAllOpen) {
                        tipMessage.text = ""
                        bottomMessage.text = ""
                        reportDialog.findViewById<View>(R.id.point_layout_help_dot_bottom).visibility = View.INVISIBLE
                    }
                } else {
                    reportDialog.findViewById<LinearLayout>(R.id.point_layout_help_message_layout).visibility = View.VISIBLE
                    val tipMessage = reportDialog.findViewById<TextView>(R.id.tip_message)
                    tipMessage.text = Html.fromHtml(reportDialog.getResString(R.string.kor_summary_tip_message))
                    reportDialog.findViewById<TextView>(R.id.point_layout_help_message_top).textSize = 9.0f
                    val bottomMessage = reportDialog.findViewById<TextView>(R.id.point_layout_help_message_bottom)
                    bottomMessage.text = Html.fromHtml(reportDialog.getResString(R.string.point_layout_help_message_bottom))
                    bottomMessage.textSize = 9.0f
                    if (reportDialog.isAllOpen) {
                        tipMessage.text = ""
                        bottomMessage.text = ""
                        reportDialog.findViewById<View>(R.id.point_layout_help_dot_bottom).visibility = View.INVISIBLE
                    }
                }
            } catch (e: Exception) {
            }
            // The topic counts as completed only when progress equals exactly 3.
            mSummaryReportDialog.isTopicCompleted = mCurrentTopicProgress == 3
            mSummaryReportDialog.setCancelable(false)
            // The dialog is shown only while the activity is alive. It is still filled in
            // afterwards, even when it was not shown.
            if (!isFinishing) {
                mSummaryReportDialog.show()
            }

            // The analysis result is loaded off the main thread.
            val analysis = async(ioDispatcher) { fetchAnalysis() }.await()
            if (analysis != null) {
                var summaryLog = "[summary] "
                var reportLog = "[report] "
                // A failure while building these log lines is recorded in the log text itself and
                // does not stop the dialog from being filled in.
                try {
                    reportLog = "[report] "
                    val average = analysis.average
                    if (average != null && average.user != null) {
                        reportLog = "[report] "
                        for (score in analysis.average.user) {
                            reportLog = reportLog + ", code : " + score.code + " value : " + score.value
                            score.value
                        }
                        summaryLog = "[summary] "
                        for (range in AppData.gradeScale.getRangeList(gradeScaleType, "summary", analysis.average.user)) {
                            summaryLog = summaryLog + ", display_name : " + range.display_name_kor + ", star : " + range.star +
                                ", cd_code : " + range.cd_code + ", score : " + range.score
                        }
                    }
                } catch (e: Exception) {
                    reportLog = "[report] " + e
                    summaryLog = "[summary] " + e
                    AppLog.logException(e)
                }
                AppLog.logDebug("Report : " + reportLog)
                AppLog.logDebug("Summary : " + summaryLog)
                appendReportLog("Report : " + reportLog)
                appendReportLog("Summary : " + summaryLog)
                val studyLog = saveStudyLog(analysis)
                processStudyLog(studyLog)
                val dialog = mSummaryReportDialog
                // With no average the range list is null. The dialog then gets no items, no total
                // grade, no button listeners and no feedback text, but it still gets the dismiss
                // listener.
                val rangeList = if (analysis.average != null) {
                    AppData.gradeScale.getRangeList(gradeScaleType, "summary", analysis.average.user)
                } else {
                    null
                }
                if (rangeList != null) {
                    var count = 0
                    var total = 0
                    for (range in rangeList) {
                        AppLog.logInfo("\ub9ac\ud3ec\ud2b8 : .score : " + range.score + " star : " + range.star)
                        // Only rows whose is_display is "Y" after trimming are shown, and only
                        // they add to total and count. A case difference does not matter.
                        if (range.is_display.uppercase(Locale.getDefault()).trim().equals("Y", ignoreCase = true)) {
                            total += range.score
                            count++
                            val itemView = SummaryItemView(dialog.mContext)
                            val displayName = range.display_name
                            val displayNameKor: String
                            // The Korean display name is passed only when the language code
                            // contains KR or KO. Otherwise an empty string is bound.
                            if (!AppData.language.uppercase(Locale.getDefault()).contains("KR") &&
                                !AppData.language.uppercase(Locale.getDefault()).contains("KO")
                            ) {
                                displayNameKor = ""
                            } else {
                                displayNameKor = range.display_name_kor
                            }
                            AppLog.logDebug(
                                "\ud559\uc2b5 \ub85c\uadf8  -  eng : " + displayName + " kor : " + displayNameKor +
                                    " score :  " + range.score + " star : " + range.star
                            )
                            itemView.bind(displayName, displayNameKor, range.star)
                            dialog.itemLayout.addView(itemView)
                        }
                    }
                    if (count > 0) {
                        val averageScore = total / count
                    }
                    // The sum of the displayed scores is passed here, not the per-row average.
                    val totalAverage = AppData.gradeScale.getTotalAverage(total)
                    val totalScoreView = dialog.findViewById<TextView>(R.id.total_score)
                    if (totalAverage != null) {
                        totalScoreView.text = totalAverage.letter
                        totalScoreView.visibility = View.VISIBLE
                        AppLog.logInfo("\uc368\uba38\ub9ac : " + totalAverage.letter)
                        if (Utils.isLowGrade(totalScoreView.text.toString())) {
                            totalScoreView.setBackgroundResource(R.drawable.shape_red_round_fil)
                        } else {
                            totalScoreView.setBackgroundResource(R.drawable.shape_orange_round_fil)
                        }
                    } else {
                        // INVISIBLE rather than GONE keeps the grade badge's space in the layout.
                        // The total is logged so the unmatched value can be seen.
                        totalScoreView.visibility = View.INVISIBLE
                        dialog.log("gradeTotal == null")
                        dialog.log("total : " + total)
                    }
                    val closeButton: View = dialog.findViewById<Button>(R.id.close_button)
                    val pointCloseButton: View = dialog.findViewById<Button>(R.id.point_close_button)
                    val retryButton: View = dialog.findViewById<Button>(R.id.button_retry)
                    val pointButton: View = dialog.findViewById<LinearLayout>(R.id.button_point)
                    retryButton.setOnClickListener(RetryClickListener(dialog))
                    pointButton.setOnClickListener(PointClickListener(dialog))
                    pointCloseButton.setOnClickListener(dialog.closeClickListener)
                    closeButton.setOnClickListener(dialog.closeClickListener)
                    val feedbackView = dialog.findViewById<TextView>(R.id.feedbackText)
                    val mainImage = dialog.findViewById<ImageView>(R.id.main_image)
                    // Feedback bands use the summed score, with each lower bound inclusive. For
                    // example, displayed scores of 80, 90 and 70 give 240, which falls in the
                    // good_job band. A total of exactly 100 falls in the second band.
                    if (total < 100) {
                        feedbackView.text = dialog.mContext.getString(R.string.summary_cheer_up)
                        dialog.setImage(mainImage, R.drawable.summary_cheer_up_half)
                    } else if (total < 200) {
                        feedbackView.text = dialog.mContext.getString(R.string.summary_you_can_do_better)
                        dialog.setImage(mainImage, R.drawable.summary_you_can_do_better_half)
                    } else if (total < 300) {
                        feedbackView.text = dialog.mContext.getString(R.string.summary_good_job)
                        dialog.setImage(mainImage, R.drawable.summary_good_job_half)
                    } else if (total < 400) {
                        feedbackView.text = dialog.mContext.getString(R.string.summary_great)
                        dialog.setImage(mainImage, R.drawable.summary_great_halsummary_half)
                    } else {
                        feedbackView.text = dialog.mContext.getString(R.string.summary_wonderful)
                        dialog.setImage(mainImage, R.drawable.summary_wonderful_half)
                    }
                    AppLog.logDebug("\ud559\uc2b5 \ub85c\uadf8 : toralScore - " + total + "  " + feedbackView.toString())
                }
                // The dismiss listener is attached only on the success path, after the content has
                // been filled in.
                mSummaryReportDialog.setOnDismissListener(ReportDismissListener(this@ClassRoomActivity, 1))
            } else {
                AppLog.logDebug("Analysis result == null")
                appendLog("Analysis result == null")
                // On a failed load the report dialog stays open and the connection error dialog is
                // shown on top of it.
                mConfirmDialog = showConnectionErrorDialog("doReportDialog")
                mConfirmDialog.setOnDismissListener(ConfirmDismissListener(this@ClassRoomActivity, 1))
                if (!isFinishing) {
                    mConfirmDialog.show()
                }
            }
            // This runs on both the success and the failure path, once the analysis call has
            // returned.
            hideLoading()
        }
    }
}
