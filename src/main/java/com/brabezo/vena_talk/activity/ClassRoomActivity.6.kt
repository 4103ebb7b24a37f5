package com.brabezo.vena_talk.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.coroutine.CommonActivity
import app.coroutine.DialogDismissListener
import app.core.AppConfig
import app.fileutil.AppLog
import app.fileutil.FileUtils
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.gateway.response.ResponseAnalysis
import com.brabezo.vena_talk.model.ItemChattingMessage
import com.brabezo.vena_talk.model.ItemStep
import com.brabezo.vena_talk.model.ItemStudyLog
import com.brabezo.vena_talk.view.ChattingView
import com.brabezo.vena_talk.view.FreeTalkChattingView
import dialog.ConfirmDialog
import dialog.SummaryReportDialog
import java.util.Locale
import json.JsonTreeBuilder
import serialization.JsonSerializer
import app.chat.ChattingListRunnable

class ClassRoomActivity: CommonActivity() {

    var attemptCount = 0
    var mCounter = 0
    var summaryReportDialog: SummaryReportDialog? = null
    var hasStarted = false
    lateinit var mConfirmDialog: ConfirmDialog
    var pendingCount = 0
    var isCompleted = false
    var mCurrentTopCorsId: Long = 0
    var lastUpdateTime: Long = 0
    var lastSyncTime: Long = 0
    var elapsedMillis: Long = 0
    var comId: Long = 0
    var gSeq: Long = 0
    var elapsedTime: Long = 0
    var isPointPending = false
    var viewCache: LinkedHashMap<Int, View>? = null
    var lastProgram: String = createSessionId()
    var currentStep = ItemStep()
    var evaluationData = ArrayList<ItemStudyLog.Evaluation_data>()
    var serverData = ArrayList<ItemStudyLog.Server_data>()
    var studyData = ArrayList<ItemStudyLog.Study_data>()
    var scoreList: ArrayList<ResponseAnalysis.Score> = createScoreList()
    var completedStep = ItemStep()
    var audioFolderName: String? = null
    var levelCode: String? = null
    var resultText: String? = null
    var statusText: String? = null

    // Step 3 is the free talk step, which uses its own chatting view
    fun hasRetryMessage(): Boolean {
        var hasRetry = false

        // Other steps check only the newest message. Free talk scans the whole log for any retry.
        // An empty list gives false.
        if (currentStep.step != 3) {

            val chattingView = findView(R.id.chatting_view) as ChattingView

            if (chattingView.chattingList.size > 0) {
                val chatting = chattingView.chattingList[chattingView.chattingList.size - 1]

                if (chatting is ItemChattingMessage && chatting.isRetry) {
                    hasRetry = true
                }
            }
            return hasRetry
        }

        val chattingView = findView(R.id.free_talk_chatting_view) as FreeTalkChattingView

        for (i in chattingView.logList.size - 1 downTo 0) {
            val chatting = chattingView.logList[i]

            if (chatting is ItemChattingMessage && chatting.isRetry) {
                hasRetry = true
                break
            }
        }
        return hasRetry
    }

    fun isLastMessageTypeFive(): Boolean {
        if (currentStep.step != 3) {

            val chattingView = findView(R.id.chatting_view) as ChattingView

            if (chattingView.chattingList.size > 0) {
                val chatting = chattingView.chattingList[chattingView.chattingList.size - 1]

                if (chatting is ItemChattingMessage && chatting.type == 5) {
                    return true
                }
            }
            return false
        }

        val chattingView = findView(R.id.free_talk_chatting_view) as FreeTalkChattingView

        if (chattingView.logList.size > 0) {
            val chatting = chattingView.logList[chattingView.logList.size - 1]

            if (chatting is ItemChattingMessage && chatting.type == 5) {
                return true
            }
        }
        return false
    }

    val isStepEnabled: Boolean
        get() {
            // In free talk mode, any earlier attempt disables the step, whatever the messages say.
            if (isFreeTalkMode() && attemptCount > 0) {
                return false
            }

            if (currentStep.step != 3) {

                val chattingView = findView(R.id.chatting_view) as ChattingView

                // Any retry message anywhere in the list enables the step, not just the last one.
                for (i in chattingView.chattingList.size - 1 downTo 0) {

                    val chatting = chattingView.chattingList[i]

                    if (chatting is ItemChattingMessage && chatting.isRetry) {
                        return true
                    }
                }

            } else {
                val chattingView = findView(R.id.free_talk_chatting_view) as FreeTalkChattingView

                var chattingMessage: ItemChattingMessage?

                for (i in chattingView.logList.size - 1 downTo 0) {

                    val log = chattingView.logList[i]

                    if (log is ItemChattingMessage) {

                        chattingMessage = log

                        // talker 2: retried, non-empty message while the list is visible
                        if (chattingMessage.talker == 2) {
                            if (chattingMessage.isRetry) {
                                if (chattingMessage.text.isNotEmpty()) {
                                    // The recycler view is looked up only when a retried talker 2
                                    // message with text is found.
                                    val recyclerView = chattingView.findCachedView(R.id.recycler_view) as RecyclerView

                                    if (recyclerView.visibility == View.VISIBLE) {
                                        return true
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return false
        }

    val isShowingDialog: Boolean
        get() = if (currentStep.step != 3) {
            val chattingView = findView(R.id.chatting_view) as ChattingView

            chattingView.isTalkSystem
        } else {
            val chattingView = findView(R.id.free_talk_chatting_view) as FreeTalkChattingView

            chattingView.isTalkSystem
        }

    fun refreshChattingList() {

        if (currentStep.step != 3) {

            val chattingView = findView(R.id.chatting_view) as ChattingView

            // The standard list is refreshed on the UI thread. Free talk scrolls its own view
            // directly.
            ThreadUtils.runOnUiThread(ChattingListRunnable(chattingView, 2))

        } else {
            val chattingView = findView(R.id.free_talk_chatting_view) as FreeTalkChattingView
            chattingView.scrollToLatest()
        }

    }

    /**
     * Save study log
     */
    fun saveStudyLog(step: ItemStep): String {
        val itemStudyLog = ItemStudyLog()
        itemStudyLog.sem_id = lastUpdateTime
        itemStudyLog.top_cors_id = mCurrentTopCorsId
        itemStudyLog.lv_cd = levelCode
        itemStudyLog.g_seq = gSeq

        // com_id comes from a different field for each step. Any other step value leaves it at the
        // log's default.
        if(step.step == 1) {
            itemStudyLog.com_id = lastSyncTime
        }
        else if(step.step == 2) {
            itemStudyLog.com_id = elapsedMillis
        }
        else if(step.step == 3) {
            itemStudyLog.com_id = comId
        }

        itemStudyLog.topic_code = audioFolderName
        itemStudyLog.topic_title = step.topic
        // A default ResponseAnalysis is serialized and parsed back into a generic JSON object.
        itemStudyLog.extraDate = JsonTreeBuilder().parse(JsonSerializer().toJson(ResponseAnalysis())).toObject()

        // Seconds since the epoch, measured against elapsedTime. With clientTime 1000 and
        // elapsedTime 940, study_time is 60. A clock at or behind elapsedTime gives 0, never a
        // negative value.
        val clientTime = System.currentTimeMillis() / 1000
        if (clientTime > elapsedTime) {
            val gap = clientTime - elapsedTime
            itemStudyLog.study_time = gap
            AppLog.logInfo("수업 진행 시간 초 : " + itemStudyLog.study_time)
        } else {
            itemStudyLog.study_time = 0
        }

        val rangeList = AppConfig.gradeScale.getRangeList(levelCode, "summary", scoreList)

        var totalStar: Long = 0
        var totalScore: Long = 0

        // Reset on each call, so repeated saves do not pile up entries.
        evaluationData = ArrayList()

        // This local shadows the property. The list is reached through this.evaluationData.
        var evaluationData: ItemStudyLog.Evaluation_data

        for (rangeScore in rangeList) {

            // Trimmed and compared case-insensitively, so " y " counts as displayed.
            val isDisplay = rangeScore.is_display.trim().uppercase(Locale.ROOT) == "Y"

            if (isDisplay) {

                // Only displayed ranges add to the totals.
                totalScore += rangeScore.score
                totalStar += rangeScore.star

                evaluationData = ItemStudyLog().Evaluation_data()
                evaluationData.element = rangeScore.cd_code
                AppLog.logInfo("가온코드 : " + evaluationData.element)
                // Numbered from 1 in the order added. The third displayed range gets 3.
                evaluationData.page_order_seq = this.evaluationData.size + 1.toLong()
                evaluationData.study_code = "evaluation"
                evaluationData.data = rangeScore.score
                this.evaluationData.add(evaluationData)
            }
        }

        itemStudyLog.evaluation_data = this.evaluationData
        itemStudyLog.SR_data = serverData
        itemStudyLog.study_data = studyData

        itemStudyLog.total_score = totalScore
        itemStudyLog.total_star = totalStar

        // Named after lastProgram, so each save with the same value overwrites the same file.
        val fileName = AppConfig.studyDir + lastProgram + ".json"
        FileUtils.writeObjectToFile(itemStudyLog, fileName)

        return fileName
    }

    /**
     * 회화 끝난경우 엑션 처리
     */
    fun onRecognitionDone() {
        var minMessage = getString(R.string.alert_end_top)
        var maxMessage = ""

        // Starts at 1 and changes only when step 3 ends within the turn window, where it takes the
        // step's step_complete value.
        var state: Long = 1

        val stepMaxTurn = completedStep.step_max_turns

        val freeTalkMaxTurn = AppConfig.gradeScale.getFreeTalkMaxTurn(levelCode, "summary", stepMaxTurn)

        val currentTurn = completedStep.currentTurn

        if (currentStep.step == 1 || currentStep.step == 2) {
            minMessage = getString(R.string.alert_stop_min_turn_top)
            maxMessage = getString(R.string.alert_stop_min_turn_bottom)
        } else if (currentStep.step == 3) {
            // Free talk has three turn bands. With stepMaxTurn 5 and freeTalkMaxTurn 8, turns 6 to
            // 8 end the step, turns up to 5 show the minimum-turn messages, and turn 9 or more
            // shows the end messages.
            if (currentTurn <= freeTalkMaxTurn) {
                if (currentTurn > stepMaxTurn) {
                    // Set before endStep runs.
                    hasStarted = true

                    state = currentStep.step_complete

                    endStep(currentStep)

                    minMessage = getString(R.string.alert_stop_max_turn_top)
                    maxMessage = getString(R.string.alert_stop_max_turn_bottom)
                } else {
                    minMessage = getString(R.string.alert_stop_min_turn_top)
                    maxMessage = getString(R.string.alert_stop_min_turn_bottom)
                }
            } else {
                minMessage = getString(R.string.alert_end_top)
                maxMessage = getString(R.string.alert_end_bottom)
            }
        }

        // Dismiss the previous dialog before replacing it, so only one confirm dialog is on
        // screen.
        if (this::mConfirmDialog.isInitialized) {
            mConfirmDialog.dismiss()
        }
        mConfirmDialog = ConfirmDialog(getActivityContext())
        mConfirmDialog.apply {
            // The step is not complete yet: play the sound and the dialog animation
            if (state == 0.toLong() && !isPointPending) {
                sound.playSound(8)
                animationView?.apply {
                    visibility = View.VISIBLE
                    this.playFrames(40, 60, null)
                }
            }
            setCancelable(false)

            // Two-part message only when both halves are set; otherwise only the top text is
            // shown.
            if (maxMessage.isNotEmpty() && minMessage.isNotEmpty()) {
                setMessages(minMessage, maxMessage, "")
            } else {
                setMessage(minMessage)
            }
            // A dialog must not be shown on a finishing activity.
            if (!isFinishing) {
                show()
            }

        }
        // The listener goes on the new dialog, after it has been shown.
        mConfirmDialog.setOnDismissListener(DialogDismissListener(this, 0))
    }
}
