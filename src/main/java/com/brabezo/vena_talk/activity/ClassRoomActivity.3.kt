package com.brabezo.vena_talk.activity

import android.view.View
import base.BaseActivity
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.gateway.response.ResponseAnalysis
import com.brabezo.vena_talk.gateway.response.ResponseBotMessage
import com.brabezo.vena_talk.model.ItemChattingMessage
import com.brabezo.vena_talk.model.ItemStep
import com.brabezo.vena_talk.model.ItemStudyLog
import com.brabezo.vena_talk.view.ClassRoomBottomView
import com.brabezo.vena_talk.view.ClassRoomStepButtonView
import com.brabezo.vena_talk.view.EmotionImageView
import dialog.ConfirmDialog
import dialog.SummaryReportDialog
import app.fileutil.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.tts.TtsManager

class ClassRoomActivity : BaseActivity() {
    private var mBotMessage: ResponseBotMessage? = null
    private var hasSwitchedToFreeTalk = false
    private lateinit var mTTSManager: TtsManager
    private var isRetrying = false
    private var currentTurnCount = 0
    private var summaryReportDialog: SummaryReportDialog? = null
    private lateinit var mConfirmDialog: ConfirmDialog
    private var comId: Long = 0
    private var stepStartTime: Long = 0
    private var lastMessageTime: Long = 0
    private var elapsedTime: Long = 0
    private var mCurrentTopicProgress = 0
    private var isPaused = false
    private var backPressTime: Long = 0
    private var isPointPending = false
    private var isResultAnimating = false

    private var currentStep = ItemStep()
    private var serverData = ArrayList<ItemStudyLog.Server_data>()
    private var studyData = ArrayList<ItemStudyLog.Study_data>()
    private var scoreList: ArrayList<ResponseAnalysis.Score> = createScoreList()
    private var inputText = ""
    private var previousBotMessage = ResponseBotMessage()
    private var mStep02 = ItemStep()
    private var completedStep = ItemStep()
    private val ioDispatcher = Dispatchers.IO
    private var uiScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    private var uploadScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    private var audioPath: String? = null
    private var audioFileName: String? = null
    private val mStepGuideHideId = 0
    private val emotionLayoutId = 0

    private val emotionClickListener: View.OnClickListener? = null
    private var gSeq: Long = 0

    private val backPressListener: View.OnClickListener? = null
    private var defaultFirstUtterance: String? = null
    private var retryLogId: String? = null
    private var lastLogId: String? = null

    fun doUploadStudyDataSkip(path: String, comId: Long) {
        // Cancelling the old scope aborts any upload an earlier call started, so only the latest
        // path and comId reach the server. A cancelled scope cannot launch again, hence the new
        // one.
        uploadScope.cancel()
        uploadScope = CoroutineScope(Dispatchers.Main)

        AppLog.i("doUploadStudyDataSkip 파일 전송 시작 : $path  com_id : $comId")

        uploadScope.launch { uploadStudyDataSkip(path, comId) }
    }

    fun step02Next(userResponse: String, botResponse: String, userMessage: String) {
        if (mBotMessage != null) {
            uiScope.launch {
                // The blank bubble is added before the request so the chat shows a pending bot
                // turn while the network call runs.
                addBlankBotMessage(this@ClassRoomActivity)
                // The request runs on the IO dispatcher while this Main coroutine suspends, so the
                // UI thread is never blocked.
                val message = async(ioDispatcher) {
                    requestStep02Next(userResponse, botResponse, userMessage)
                }.await()
                if (message != null) {
                    mBotMessage = message
                    retryLogId = ""
                    AppLog.file("학습 로그 step02Next : $mBotMessage")
                    // Profanity is checked before is_finished, so a finished message that is also
                    // flagged never ends the step.
                    if (mBotMessage!!.is_profanity == "true") {
                        handleProfanity(this@ClassRoomActivity)
                    } else if (mBotMessage!!.is_finished == "true") {
                        AppLog.i("mBotMessage!!.is_finished : " + mBotMessage!!.is_finished)
                        if (!isLastStep()) {
                            // The turn switch happens once: after hasSwitchedToFreeTalk is set,
                            // later finished messages take the normal handleBotMessage path.
                            if (isFreeTalkMode() && !hasSwitchedToFreeTalk) {
                                // Switch the turn once: keep the finished message and ask the step's first question.
                                hasSwitchedToFreeTalk = true
                                previousBotMessage = mBotMessage!!
                                // previousBotMessage keeps the finished server reply, and
                                // mBotMessage becomes a local turn-change message. updateScores
                                // below therefore receives this local message on the switch turn.
                                mBotMessage = ResponseBotMessage()
                                mBotMessage!!.turnChange = true
                                mBotMessage!!.setBotText(getTurnChangeMessage(this@ClassRoomActivity))
                                // An empty step utterance falls back to defaultFirstUtterance.
                                if (mStep02.step_first_utterance.isNotEmpty()) {
                                    mBotMessage!!.setAskQuestion(mStep02.step_first_utterance)
                                } else {
                                    mBotMessage!!.setAskQuestion(defaultFirstUtterance)
                                }
                                showBotMessage(this@ClassRoomActivity, mBotMessage!!, false, true, false)
                            } else if (mBotMessage!!.botResponseText.length > 0) {
                                handleBotMessage(this@ClassRoomActivity, mBotMessage!!, TtsManager.MODE_FINISHED)
                            }
                        } else if (mBotMessage!!.botResponseText.length > 0) {
                            handleBotMessage(this@ClassRoomActivity, mBotMessage!!, TtsManager.MODE_FINISHED)
                        }
                    } else {
                        showBotMessage(this@ClassRoomActivity, mBotMessage!!, false, true, true)
                    }
                    isRetrying = false
                    updateScores(mBotMessage!!)
                } else if (isRetrying) {
                    // A retry was requested: try again without showing the error dialog.
                    isRetrying = false
                    // isRetrying is cleared before the new attempt, so a second failure in a row
                    // shows the error dialog.
                    step02Next(userResponse, botResponse, userMessage)
                } else {
                    mConfirmDialog = showConnectionErrorDialog(this@ClassRoomActivity, "step02Next")
                    // Any dismissal of the dialog starts the request again. If the activity is
                    // finishing, the dialog is not shown.
                    mConfirmDialog.setOnDismissListener {
                        step02Next(userResponse, botResponse, userMessage)
                    }
                    if (!isFinishing) {
                        mConfirmDialog.show()
                    }
                }
            }
        }
    }

    fun hideVisibleEmotion() {
        // emotion_layout takes precedence, and at most one of the two views is hidden per call.
        if ((findView(R.id.emotion_layout) as EmotionImageView).visibility == View.VISIBLE) {
            (findView(R.id.emotion_layout) as EmotionImageView).hideEmotion()
            return
        }
        if ((findView(R.id.free_talk_emotion_layout) as EmotionImageView).visibility == View.VISIBLE) {
            (findView(R.id.free_talk_emotion_layout) as EmotionImageView).hideEmotion()
        }
    }

    companion object {
        @JvmField
        val DEBUG_ENABLED = 0

        @JvmStatic
        fun showBotMessage(
            activity: ClassRoomActivity,
            botMessage: ResponseBotMessage,
            isSingleTurn: Boolean,
            isStep02End: Boolean,
            isTopicEnd: Boolean
        ) {
            // Input is blocked before the text check. An empty reply goes to
            // handleRecognitionFailure, which is left to restore input.
            activity.setInputBlocked(true)
            if (botMessage.botResponseText.trim().isNotEmpty()) {
                if (botMessage.bot_response != null) {
                    // The emotion image is read from the activity's current mBotMessage, not from
                    // the botMessage argument. A blank imageUrl falls back to emotion 1002, and a
                    // null one sets no emotion.
                    if (activity.mBotMessage!!.imageUrl != null) {
                        if (activity.mBotMessage!!.imageUrl.length > 0) {
                            activity.setEmotionImage(activity.mBotMessage!!.imageUrl)
                        } else {
                            activity.setEmotion(1002, activity.currentStep)
                        }
                    }
                }

                // Type 2 marks the message that ends a topic, and 1 marks an ordinary bot turn.
                val type = if (isTopicEnd) 2 else 1
                val item = ItemChattingMessage(
                    activity.nextCounter(),
                    type,
                    botMessage.botResponseCommentId,
                    botMessage.imageUrl,
                    botMessage.botResponseText,
                    "",
                    botMessage.chatLogId,
                    "",
                    1,
                    "",
                    ""
                )
                activity.addChatting(item, activity.currentStep)

                val data = ItemStudyLog().Study_data()
                // 0 marks a bot entry in the study log.
                data.is_student = 0L
                // The order is 1-based and counts every entry: with 3 entries logged, this one
                // gets 4.
                data.page_order_seq = activity.studyData.size + 1L
                data.study_code = "study"
                data.text_data = botMessage.botResponseText
                activity.studyData.add(data)

                // Without TTS the message is still added to the chat and logged, only not spoken.
                if (activity::mTTSManager.isInitialized) {
                    activity.mTTSManager.setVoiceType("Ivy")
                    activity.mTTSManager.speakMessage(
                        botMessage.botResponseText,
                        item.messageIndex.toString(),
                        TtsManager.MODE_SEQUENCE,
                        isSingleTurn,
                        isStep02End,
                        false
                    )
                }
                // Progress advances only for the message that ends a topic.
                if (isTopicEnd) activity.plusProgress()
            } else {
                activity.handleRecognitionFailure()
            }
        }

        @JvmStatic
        fun addBlankBotMessage(activity: ClassRoomActivity) {
            (activity.findView(R.id.step_button_layout) as ClassRoomStepButtonView).setAllBlockView(
                true
            )
            activity.addChatting(
                ItemChattingMessage(
                    activity.nextCounter(),
                    1,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    1,
                    "",
                    ""
                ), activity.currentStep
            )
            activity.hideEmotionIcon()
        }

        @JvmStatic
        fun handleMultiturnResponse(
            activity: ClassRoomActivity,
            multiturnResponse: ResponseBotMessage.ResponseResponseMultiturn
        ) {
            activity.setInputBlocked(true)
            if (multiturnResponse.botResponseText.trim().isNotEmpty()) {
                // talkChange runs in a coroutine on uiScope, so this method returns before the
                // reply is shown.
                activity.uiScope.launch { activity.talkChange(multiturnResponse) }
            } else {
                activity.handleRecognitionFailure()
            }
        }

        @JvmStatic
        fun addPlaceholderMessage(activity: ClassRoomActivity) {
            (activity.findView(R.id.step_button_layout) as ClassRoomStepButtonView).setAllBlockView(
                true
            )
            activity.addChatting(
                ItemChattingMessage(
                    activity.nextCounter(),
                    9,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    1,
                    "",
                    ""
                ), activity.currentStep
            )
            activity.hideEmotionIcon()
        }

        @JvmStatic
        fun showStepEndMessage(activity: ClassRoomActivity, step: ItemStep) {
            // Progress is counted before the message is chosen, so every step end advances it
            // once.
            activity.plusProgress()
            val message =
                if (step.step == 1) activity.getString(R.string.step01_end_message) else activity.getString(
                    R.string.step02_end_message
                )

            activity.setInputBlocked(true)
            // The chat is cleared, so the end message stands alone in the emotion view.
            activity.clearChatting()
            activity.showEmotionMessage(message)
            activity.setEmotion(1004, activity.currentStep)
            if (activity::mTTSManager.isInitialized) {
                AppLog.i("message : $message")
                activity.mTTSManager.setVoiceType("Ivy")
                activity.mTTSManager.speak(message, "", TtsManager.MODE_SINGLE)
            }
        }

        @JvmStatic
        fun handleProfanity(activity: ClassRoomActivity) {
            val guideMessage = activity.getString(R.string.toast_guide_abuse)
            activity.advanceOrRetry(guideMessage, 1003)
            activity.resetInput()
            // The bottom bar reappears after 2000 ms only when no response is pending.
            if (!activity.isWaitingForResponse()) {
                (activity.findView(R.id.bottom_layout) as ClassRoomBottomView).showDelayed(
                    2000,
                    activity.isStepEnabled()
                )
            }
            AppLog.file("학습 로그 : talkProfanity 욕설을 말함 ")
        }

        @JvmStatic
        fun speakUserMessage(
            activity: ClassRoomActivity,
            userResponse: String,
            botResponse: String,
            userMessage: String
        ) {
            activity.setInputBlocked(true)
            activity.setEmotion(1002, activity.currentStep)
            val item = ItemChattingMessage(
                activity.nextCounter(),
                2,
                userResponse,
                "",
                userMessage,
                "",
                botResponse,
                "",
                1,
                "",
                ""
            )
            activity.addChatting(item, activity.currentStep)
            if (activity::mTTSManager.isInitialized) {
                activity.mTTSManager.setVoiceType("Ivy")
                activity.mTTSManager.speak(userMessage, item.messageIndex.toString(), TtsManager.MODE_SEQUENCE)
            }
            activity.plusProgress()
        }

        @JvmStatic
        fun speakMessageQueue(activity: ClassRoomActivity, messages: ArrayList<String>) {
            // Each call takes and removes the head of the caller's list, so an empty list does
            // nothing. The caller must call again to speak the rest.
            if (messages.size > 0) {
                val message = messages[0]
                messages.removeAt(0)
                if (message.trim().isNotEmpty()) {
                    // This item is never added to the chat. Only its messageIndex is used, and
                    // only for the last message.
                    val item = ItemChattingMessage(
                        activity.nextCounter(),
                        1,
                        "",
                        "",
                        message,
                        "",
                        "",
                        "",
                        3,
                        "",
                        ""
                    )
                    activity.showEmotionMessage(message)
                    activity.setEmotion(1005, activity.currentStep)
                    if (activity::mTTSManager.isInitialized) {
                        // MODE_LIST_END with an index marks the final message. Earlier ones use
                        // MODE_LIST with an empty index.
                        if (messages.size == 0) {
                            AppLog.i("message : $message")
                            activity.mTTSManager.setVoiceType("Ivy")
                            activity.mTTSManager.speak(message, item.messageIndex.toString(), TtsManager.MODE_LIST_END)
                        } else {
                            AppLog.i("message : $message")
                            activity.mTTSManager.setVoiceType("Ivy")
                            activity.mTTSManager.speak(message, "", TtsManager.MODE_LIST)
                        }
                    }
                } else {
                    // A blank entry is still removed from the list before recognition failure is
                    // handled.
                    activity.handleRecognitionFailure()
                }
            }
        }

        @JvmStatic
        fun checkStudyDataUpload(activity: ClassRoomActivity, path: String, comId: Long): Boolean {
            // runBlocking holds the calling thread until uploadStudyData returns. On the main
            // thread this freezes the UI for the whole upload.
            return runBlocking {
                activity.uploadStudyData(path, comId)
            }
        }
    }
}
