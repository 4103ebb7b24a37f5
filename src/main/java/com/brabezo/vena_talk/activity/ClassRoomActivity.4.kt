package com.brabezo.vena_talk.activity

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.STT.selvas.stt.SelvySTTManager
import com.brabezo.vena_talk.gateway.response.ResponseBotMessage
import com.brabezo.vena_talk.model.ItemChattingMessage
import com.brabezo.vena_talk.model.ItemStep
import com.brabezo.vena_talk.model.ItemStudyLog
import com.brabezo.vena_talk.view.AnimationTalkEmotion
import com.brabezo.vena_talk.view.ChattingView
import com.brabezo.vena_talk.view.ClassRoomBottomView
import com.brabezo.vena_talk.view.ClassRoomStepButtonView
import com.brabezo.vena_talk.view.EmotionImageView
import com.brabezo.vena_talk.view.FreeTalkChattingView
import app.coroutine.ClassRoomSecondActionListener
import app.coroutine.CommonActivity
import app.coroutine.UserFirst02NextCoroutine
import app.core.AppConfig
import dialog.ConfirmDialog
import app.tts.TtsManager
import util.TextMatcher
import util.logException
import util.logInfo
import util.logUserInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import java.util.ArrayList

class ClassRoomActivity : CommonActivity() {

    private var currentStep: ItemStep = ItemStep()
    private var completedStep: ItemStep = ItemStep()
    private var cid: Long = 0
    private var comId: Long = 0
    private var elapsedTime: Long = 0
    private var turnCount: Int = 0
    private var step01Turn: String? = null
    private var step03Session: String? = null
    private lateinit var mSTTManager: SelvySTTManager
    private lateinit var mTTSManager: TtsManager
    private var errorCount: Int = 0
    private var attemptCount: Int = 0
    private val layoutId: Int = 0
    private var lastTimestamp: Long = 0
    private var lastUpdateTime: Long = 0

    private var studyData = ArrayList<ItemStudyLog.Study_data>()
    private var serverData = ArrayList<ItemStudyLog.Server_data>()

    private lateinit var mConfirmDialog: ConfirmDialog
    private var mBotMessage: ResponseBotMessage? = null

    private var mCurrentSentenceToSpeak = ArrayList<String>()

    private var userText: String = ""
    private var retryLogId: String = ""
    private var isRetrying: Boolean = false
    private var hasSwitchedToFreeTalk: Boolean = false

    private var audioFolderName: String? = null
    private var audioData: String? = null

    private var scoreList = createScoreList()

    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
    private var coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)


    private fun step03Next(
        userTextKoreanParam: String,
        userTextEnglishParam: String,
        logId: String
    ) {
        if (mBotMessage == null) return
        coroutineScope.launch {
            findViewById<ClassRoomBottomView>(R.id.bottom_layout).setRecordingState(
                1000,
                isStepEnabled
            )
            delay(1500L)
            onTurnReady()
            findViewById<FreeTalkChattingView>(R.id.free_talk_chatting_view).setNavigationShowButton(true)
            addBlankBotMessage()

            // Step03BotMessage runs on the IO dispatcher while this coroutine waits on Main; a
            // null result is treated as a failed request.
            val message = async(
                coroutineDispatcher,
                block = Step03BotMessage(
                    this@ClassRoomActivity,
                    userTextKoreanParam,
                    userTextEnglishParam,
                    logId
                )
            ).await()

            if (message != null) {
                mBotMessage = message
                retryLogId = ""

                if (logId.isNotEmpty()) {
                    logUserInfo("학습 스터디 로그  재전송을 위해 로그아이디 전송  : $logId")
                }

                // The server sends the flag as the string "true", not a boolean.
                if (mBotMessage!!.is_profanity == "true") {
                    handleProfanity()
                } else {

                    // A completed step is closed with completedStep before the new bot message is
                    // handled, and its completion time is kept in lastTimestamp.
                    if (isStepCompleted) {
                        logInfo("완료 setStepComplete111")
                        lastTimestamp = completedStep.step_complete
                        endStep(completedStep)
                    }

                    if (mBotMessage!!.is_finished != "true") {
                        isStepCompleted
                    }

                    handleBotMessage(mBotMessage!!, true, false, true)
                }

                // Cleared after any reply, so only a request that follows a failed one clears the
                // single-retry flag here.
                isRetrying = false

            } else if (isRetrying) {
                isRetrying = false
                step03Next(
                    userTextKoreanParam,
                    userTextEnglishParam,
                    logId
                )
            } else {  //제대로 통신 안 됨:
                mConfirmDialog = showConnectionErrorDialog("step03Next ")
                mConfirmDialog.setOnDismissListener(
                    ClassRoomSecondActionListener(
                        this@ClassRoomActivity,
                        userTextKoreanParam,
                        userTextEnglishParam,
                        logId
                    )
                )
                // Showing a dialog on a finishing Activity would fail with a window token error,
                // so it is skipped then.
                if (!this@ClassRoomActivity.isFinishing) mConfirmDialog.show()
            }
        }
    }

    private fun hideEmotionViews() {
        // Only one emotion view is stopped, and emotion_layout takes priority when both are
        // visible.
        if (findViewById<EmotionImageView>(R.id.emotion_layout).visibility == View.VISIBLE) {
            findViewById<EmotionImageView>(R.id.emotion_layout).apply {
                stopAnimation()
            }
        } else {
            if (findViewById<EmotionImageView>(R.id.free_talk_emotion_layout).visibility == View.VISIBLE) {
                findViewById<EmotionImageView>(R.id.free_talk_emotion_layout).apply {
                    stopAnimation()
                }
            }
        }
    }


    private fun sendUserMessage(userTextKorean: String, userTextEnglish: String, logId: String) {
        // Each new user message starts with zero failed attempts and allows one automatic resend
        // in step03Next.
        attemptCount = 0
        isRetrying = true
        when (currentStep.step) {
            1 -> {
                // With the profanity box checked, a fixed profane phrase is appended to the text
                // sent, in every step.
                if (findViewById<CheckBox>(R.id.profanity).isChecked) {
                    requestNextStep(userTextKorean + " fuck you", logId)
                } else {
                    requestNextStep(userTextKorean, logId)
                }
            }

            2 -> {
                logInfo("+  \"\\n워드 점수 :\"  +  matchRate  + \" 발음  점수 : \" + score")

                if (findViewById<CheckBox>(R.id.profanity).isChecked) {
                    step02Next(userTextKorean + " fuck you", userTextEnglish, logId)
                } else {

                    if (mBotMessage!!.turnChange) {
                        if (mBotMessage == null) return
                        coroutineScope.launch(
                            block = UserFirst02NextCoroutine(
                                this@ClassRoomActivity,
                                userTextKorean,
                                userTextEnglish
                            )
                        )
                    } else {
                        step02Next(userTextKorean, userTextEnglish, logId)
                    }
                }

            }

            else -> {
                if (findViewById<CheckBox>(R.id.profanity).isChecked) {
                    step03Next(userTextKorean + " fuck you", userTextEnglish, logId)
                } else {
                    step03Next(userTextKorean, userTextEnglish, logId)
                }
            }
        }
    }

    private fun getCurrentSentence(): String {
        try {
            // Returns the first pending sentence, or an empty string when none is queued.
            if (mCurrentSentenceToSpeak.size > 0) {
                return mCurrentSentenceToSpeak[0]
            }
        } catch (e: Exception) {
            logUserInfo(e.toString())
        }
        return ""
    }

    fun stopSttAndTts() {
        // The lateinit managers may not be set yet, and reading them would throw, so each is
        // checked first.
        if (this::mSTTManager.isInitialized) {
            mSTTManager.Stop()
            mSTTManager.finish(true)
        }
        if (this::mTTSManager.isInitialized) {
            mTTSManager.stopVoice()
        }
        hideEmotionViews()
    }

    fun stopWaiting() {
        if (findViewById<ConstraintLayout>(R.id.waiting_layout).visibility == View.VISIBLE) {
            try {
                // Stops only while appContext is a non-finishing Activity; any exception is
                // logged, not rethrown.
                if (appContext is Activity && !(appContext as Activity).isFinishing) {
                    if (waitingTarget != null) {
                        imageTarget.onStop()
                    }
                }
            } catch (e: Exception) {
                logException(e)
            }
        }
    }

    fun handleRecognitionFailure() {
        hideChattingState()
        findViewById<ClassRoomStepButtonView>(R.id.step_button_layout).setAllBlockView(false)
        val failureGuideMessage =
            getString(R.string.toast_guide_voice_recognition_failure)

        advanceOrRetry(failureGuideMessage, 1009)
        onTurnReady()
        findViewById<FreeTalkChattingView>(R.id.free_talk_chatting_view).setNavigationShowButton(
            true
        )
    }


    fun advanceOrRetry(
        toastMessage: String,
        emotionType: Int
    ) {
        if (attemptCount < layoutId || currentStep.step == 3) {
            setEmotion(emotionType, currentStep)
            showDefaultToast(toastMessage)

            // Step 3 never builds up attempts, so it always stays in this branch.
            if (currentStep.step == 3) {
                attemptCount = 0
            } else {
                attemptCount++
            }

            // Recording state 2000 is set only while no response is pending.
            if (!isWaitingForResponse) {
                findViewById<ClassRoomBottomView>(R.id.bottom_layout).setRecordingState(
                    2000,
                    isStepEnabled
                )
            }

        } else {

            findViewById<ClassRoomBottomView>(R.id.bottom_layout).setRecordingState(
                1000,
                isStepEnabled
            )
            if (currentStep.step != 1) {
                setEmotion(1002, currentStep)
            } else {
                // In step 1 the bot's image replaces emotion 1002, which needs mBotMessage to be
                // non-null.
                setEmotionImage(mBotMessage!!.imageUrl)
            }

            if (isFreeTalkMode) {
                val chattingView = findViewById<ChattingView>(R.id.chatting_view)
                var isCompleteFTalk = false
                if (chattingView.chattingList.size > 0) {
                    // Scans from the newest message back to the first visible one or one with a
                    // step-1 act; if it holds user text, the free-talk turn counts as answered and
                    // no grey log line is added.
                    for (index in chattingView.chattingList.size - 1 downTo 0) {
                        val itemChatting = chattingView.chattingList[index]
                        if (itemChatting is ItemChattingMessage && (!itemChatting.getInvisibleProgress() || itemChatting.getStep1Act().isNotEmpty())) {
                            if (itemChatting.getUserText().isNotEmpty()) {
                                isCompleteFTalk = true
                            }
                            break
                        }
                    }
                }
                if (!isCompleteFTalk && mCurrentSentenceToSpeak.size > 0) {
                    addStudyLogMessage("<font color=\"#737579\">" + getCurrentSentence() + "</font> ")
                }
            } else {
                var resultText: String = ""

                var matchScore = -1
                // Keeps the best-scoring bot sentence against userText; starting at -1 lets any
                // score of 0 or more win, and on a tie the earlier sentence is kept.
                for (botSentence in mCurrentSentenceToSpeak) {
                    try {
                        val result2 = TextMatcher.match(botSentence, userText).score

                        if (matchScore >= result2) {
                            continue
                        }

                        matchScore = result2
                        resultText = botSentence

                    } catch (e: Exception) {
                        logException(e)
                    }
                }
                // No match, or no pending sentences, falls back to the no_text string.
                if (resultText.isEmpty()) {
                    resultText = getString(R.string.no_text)
                }
                val chatting = ItemChattingMessage(nextCounter(), 6, "", "", resultText, "", "", "", 2, "", "")
                val data: ItemStudyLog.Study_data = ItemStudyLog().Study_data()
                data.is_student = 1L
                // Order numbers start at 1: with 3 entries already logged, this one gets 4.
                data.page_order_seq = studyData.size + 1L
                data.study_code = "study"
                data.text_data = resultText
                data.audio_data = audioData
                studyData.add(data)

                addChatting(chatting, currentStep)
            }

            hideChattingState()
            logInfo("retryLogID 3 : $retryLogId")
            // Sends an empty Korean text and "0" as the English text under retryLogId, then clears
            // that id and the attempt count so the next turn starts fresh.
            sendUserMessage(
                "",
                "0",
                retryLogId
            )
            retryLogId = ""
            attemptCount = 0
        }
    }

    private fun getPrevBotMessageId(): String {
        // Step 3 reads the id from the free-talk view; every other step uses the chat view.
        return if (currentStep.step != 3) {
            findViewById<ChattingView>(R.id.chatting_view).prevBotMessageID
        } else {
            findViewById<FreeTalkChattingView>(R.id.free_talk_chatting_view).prevBotMessageID
        }
    }


    private fun addStudyLogMessage(logText: String) {
        // A pending retry log id takes precedence over the bot's own chatLogId.
        val logId: String = if (retryLogId.isNotEmpty()) {
            retryLogId
        } else {
            mBotMessage!!.chatLogId
        }
        logInfo("mBotMessage!!.chatLogId, " + mBotMessage!!.chatLogId)
        logUserInfo("스터디 로그 아이디 이전 봇이 말한 로그아이디. : $logId")

        val data: ItemStudyLog.Study_data = ItemStudyLog().Study_data()
        data.is_student = 1L
        data.page_order_seq = studyData.size + 1L
        data.study_code = "study"
        data.text_data = logText
        data.audio_data = audioData
        studyData.add(data)
        sound!!.playSound(6)
        val chattingView = findViewById<ChattingView>(R.id.chatting_view)
        chattingView.updateMessageText(logText, logId)
        hideChattingState()
    }

    private fun getSaveAudioFilePath(timestamp: Long): String {

        val userId = AppConfig.user.user_id
        val step = currentStep.step
        // Name is userId_step_millis.mp3, for example "u1_2_<millis>.mp3", stored under
        // lastUpdateTime/timestamp/audioFolderName.
        val fileName = "$userId${"_"}$step${"_"}${System.currentTimeMillis()}" + ".mp3"
        val filePath =
            "${lastUpdateTime}${File.separator}$timestamp${File.separator}$audioFolderName${File.separator}$fileName"
        logInfo(" getSaveAudioFilePath : $filePath")
        return filePath
    }

    private fun createSessionId(): String {
        // elapsedTime is kept in seconds while the id uses milliseconds, read by a separate clock
        // call: 1,234,567 ms gives 1234 and "S1234567".
        elapsedTime = System.currentTimeMillis() / 1000
        return "S" + System.currentTimeMillis()
    }

    private fun hideEmotionIcon() {
        // The icon is hidden only in step 1.
        if (currentStep.step == 1) {
            findViewById<EmotionImageView>(R.id.emotion_layout).findViewById<AnimationTalkEmotion>(R.id.image_icon).apply {
                visibility = View.GONE
                isDisplayEnabled = false
            }
        }
    }

    private fun hideWaitingLayout() {
        findViewById<ConstraintLayout>(R.id.waiting_layout).visibility = View.GONE
        stopWaiting()
        onWaitingFinished()
    }

}
