package com.brabezo.vena_talk.activity

import androidx.constraintlayout.widget.ConstraintLayout
import app.coroutine.CommonActivity
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.STT.selvas.stt.SelvySTTManager
import com.brabezo.vena_talk.gateway.APIClient
import com.brabezo.vena_talk.gateway.response.ResponseAnalysis
import com.brabezo.vena_talk.model.ItemChatting
import com.brabezo.vena_talk.model.ItemChattingHint
import com.brabezo.vena_talk.model.ItemChattingMessage
import com.brabezo.vena_talk.model.ItemStep
import com.brabezo.vena_talk.model.ItemStudyLog
import com.brabezo.vena_talk.ui.ClassRoomProgressView
import com.brabezo.vena_talk.view.ChattingView
import com.brabezo.vena_talk.view.ClassRoomBottomView
import com.brabezo.vena_talk.view.ClassRoomStepButtonView
import com.brabezo.vena_talk.view.FreeTalkChattingView
import com.brabezo.vena_talk.view.ProgressWidget
import app.core.AppConfig
import coroutine.CoroutineHelper
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.tts.TtsManager
import app.fileutil.AppLog
import app.fileutil.FileUtils

class ClassRoomActivity : CommonActivity() {

    lateinit var mSTTManager: SelvySTTManager
    lateinit var mTTSManager: TtsManager

    /**
     * Used as the page index for the step guide images.
     */
    var currentTurnCount = 0

    var currentStep: ItemStep = ItemStep()

    var serverData = arrayListOf<ItemStudyLog.Server_data>()
    var pendingMessages = ArrayList<String>()

    var scores = createScoreList()

    var coroutineScope: CoroutineScope? = null

    var audioFolderName: String = ""
    var levelCode: String = ""
    var audioPath: String = ""

    var mCurrentTopCorsId: Long = 0L
    var mCurrentGSeq: Long = 0L
    var mCurrentTopicProgress: Int = 0

    var lastUpdateTime: Long = 0L
    var lastSyncTime: Long = 0L
    var elapsedMillis = 0L
    var comId: Long = 0L

    var mCurrentResultTime: Long = 0L

    var mCurrentIsAlpha = false
    var lastSentence = ""
    var mCurrentIsIvy = false
    var mCurrentStudyOverSubmit = false

    var hasHint = false

    val ttsListener = TtsEventListener()
    val sttResultCallback = SttResultCallback()

    fun parseIntentExtras() {
        // toString() on a missing extra yields the text "null", never null or an empty string.
        audioFolderName = intent.getStringExtra("extra_topic_coed").toString()
        levelCode = intent.getStringExtra("extra_level_code").toString()
        lastUpdateTime = intent.getLongExtra("extra_sem_id", 0)
        lastSyncTime = intent.getLongExtra("extra_step_01_com_id", 0)
        elapsedMillis = intent.getLongExtra("extra_step_02_com_id", 0)
        comId = intent.getLongExtra("extra_step_03_com_id", 0)
        mCurrentTopCorsId = intent.getLongExtra("extra_top_cors_id", 0)
        mCurrentGSeq = intent.getLongExtra("extra_g_seq_id", 0)
        intent.getLongExtra("extra_topic_month", 0)
        mCurrentTopicProgress = intent.getIntExtra("extra_topic_progress", 0)
        audioPath = intent.getStringExtra("extra_track_type_code").toString()

        try {
            lastSentence = intent.getStringExtra("extra_track_type_code_alpha").toString()
            mCurrentIsAlpha = intent.getBooleanExtra("extra_track_type_is_alpha", false)
            mCurrentIsIvy = intent.getBooleanExtra("extra_track_type_is_ivy", false)
            AppLog.logInfo("mCurrentIsAlpha : " + mCurrentIsAlpha)
            AppLog.logInfo("mCurrentIsIvy : " + mCurrentIsIvy)
        } catch (e: Exception) {

        }
        // Only an extra that was present but empty reaches this replacement.
        if (lastSentence.length == 0) {
            lastSentence = AppConfig.EMPTY_DATA
        }
        mCurrentStudyOverSubmit = intent.getBooleanExtra("extra_study_over_time", false)
        mCurrentResultTime = intent.getLongExtra("extra_is_all_open", 0)

        // Defaults to the low-step guide when the level data is unavailable
        var isLowStep = true
        try {
            isLowStep = AppConfig.userLevelData.isLowStep
        } catch (e: Exception) {
        }
        // hasHint decides both which guide flag is checked and which image set is shown.
        hasHint = isLowStep

        val currentTime: String =
            FileUtils.getCurrentTime()

        // Each call appends to the shared log with " / " as separator. The labels follow the
        // intent keys each value was read from, not the field names.
        AppConfig.logText =
            AppConfig.logText + " / " + "<I>[" + currentTime + "]  " + "CurrentTopicCode : " + audioFolderName +
                    " CurrentLevelCode : " + levelCode +
                    " CurrentSemID : " + lastUpdateTime +
                    " mCurrentStep01ComID : " + lastSyncTime +
                    " mCurrentStep03ComID : " + comId +
                    " mCurrentStep02ComID : " + elapsedMillis +
                    " CurrentTopCorsId : " + mCurrentTopCorsId +
                    " CurrentGSeq : " + mCurrentGSeq

        AppLog.logInfo("initData  :   mCurrentStudyOverSubmit : " + mCurrentStudyOverSubmit)

        AppLog.logUserInfo("학습 로그  : " + AppConfig.logText)

        var mIsStepGuideShow = false

        try {
            // The guide is hidden only when the flag for the user's own track is set. Low-step
            // users check "StepGuide" and high-step users check "HighStepGuide". Example: hasHint
            // true with StepGuide false gives (false || false) && (…) = false, so the guide shows.
            mIsStepGuideShow = if ((config.getBoolean("StepGuide", false) || !hasHint) &&
                (config.getBoolean("HighStepGuide", false) || hasHint)
            ) {
                false

            } else {
                true
            }
            AppLog.logInfo("mConfig.stepGuide : " + mIsStepGuideShow)
        } catch (e: Exception) {
            AppLog.logException(e)
        }


        if (mIsStepGuideShow) {

            var stepImages = ArrayList<Int>()
            if (hasHint) {
                stepImages.add(R.drawable.tutorial_step1_low_2)
                stepImages.add(R.drawable.tutorial_step1_low_3)
                stepImages.add(R.drawable.tutorial_step1_low_4)
                stepImages.add(R.drawable.tutorial_step1_low_5)
            } else {
                stepImages.add(R.drawable.tutorial_step1_high_2)
                stepImages.add(R.drawable.tutorial_step1_high_3)
                stepImages.add(R.drawable.tutorial_step1_high_4)
                stepImages.add(R.drawable.tutorial_step1_high_5)
            }


            // The list always holds four images, so this is true whenever currentTurnCount is
            // still below 4, as it is on a fresh start.
            if (stepImages.size > currentTurnCount) {


                if (hasHint) {
                    // The flag is set as soon as the guide opens, so it is not shown again even if
                    // the user leaves before the last image.
                    config.setBoolean("StepGuide", true)
                    showStepGuide(R.drawable.tutorial_step1_low_1)
                } else {
                    config.setBoolean("HighStepGuide", true)
                    showStepGuide(R.drawable.tutorial_step1_high_1)
                }

                val viewById = findView(R.id.step_guide_layout) as ConstraintLayout
                // Each tap shows the next guide image, then starts the lesson
                viewById.setOnClickListener {
                    // currentTurnCount indexes the four follow-up images. The first tap shows
                    // image 2 and leaves the count at 1. The fifth tap finds 4 > 4 false and
                    // starts the lesson. The counter is never reset here.
                    if (stepImages.size > currentTurnCount) {
                        showStepGuide(stepImages[currentTurnCount])
                        currentTurnCount++
                    } else {
                        initData()
                    }
                }

            } else {
                initData()
            }
        } else {

            initData()
        }
    }

    fun initChattingView(step: Int) {

        // Step 3 uses the free-talk view. Every other step uses the chatting view.
        if (currentStep.getStep() != 3) {
            val viewById = findView(R.id.chatting_view) as ChattingView
            viewById.clearChattingList()
        } else {
            val viewById = findView(R.id.free_talk_chatting_view) as FreeTalkChattingView
            viewById.clearLogList()
        }

        // The previous step's scope is cancelled before a new one is created. That way a step
        // change stops the earlier step's startup sequence, and only one sequence runs at a time.
        CoroutineHelper.cancel(this.coroutineScope)
        val scope = CoroutineHelper.createScope(Dispatchers.Main)
        this.coroutineScope = scope

        CoroutineHelper.launch(scope) {
            val recordingView: ClassRoomBottomView =
                findView(R.id.bottom_layout) as ClassRoomBottomView

            recordingView.setRecordingState(1000, isStepEnabled())

            (findView(R.id.step_button_layout) as ClassRoomStepButtonView).setAllBlockView(true)


            if (step == 1) {
                // The same list is reused for every step. Clearing it first keeps earlier steps'
                // messages from being spoken again.
                pendingMessages.removeAll(pendingMessages)
                // HOUR_OF_DAY runs 0–23 and DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday). Sunday is
                // therefore the else branch. Bands are 5–11 morning, 12–17 afternoon, 18–20
                // evening, and 21–4 night. Example: 19:00 on a Wednesday (4) picks
                // wednesday_evening.
                val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                val currentWeek: Int = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)

                val greeting: String
                AppLog.logInfo("currentHour : " + currentHour)
                AppLog.logInfo("currentWeek : " + currentWeek)

                if (5 <= currentHour && 12 > currentHour) {
                    greeting = when (currentWeek) {
                        2 -> {
                            getString(R.string.monday_morning)
                        }
                        3 -> {
                            getString(R.string.tuesday_morning)
                        }
                        4 -> {
                            getString(R.string.wednesday_morning)
                        }
                        5 -> {
                            getString(R.string.thursday_morning)
                        }
                        6 -> {
                            getString(R.string.friday_morning)
                        }
                        7 -> {
                            getString(R.string.saturday_morning)
                        }
                        else -> {
                            getString(R.string.sunday_morning)
                        }
                    }
                } else if (12 <= currentHour && 18 > currentHour) {

                    greeting = when (currentWeek) {
                        2 -> {
                            getString(R.string.monday_afternoon)
                        }
                        3 -> {
                            getString(R.string.tuesday_afternoon)
                        }
                        4 -> {
                            getString(R.string.wednesday_afternoon)
                        }
                        5 -> {
                            getString(R.string.thursday_afternoon)
                        }
                        6 -> {
                            getString(R.string.friday_afternoon)
                        }
                        7 -> {
                            getString(R.string.saturday_afternoon)
                        }
                        else -> {
                            getString(R.string.sunday_afternoon)
                        }
                    }
                } else if (18 <= currentHour && 21 > currentHour) {
                    greeting = when (currentWeek) {
                        2 -> {
                            getString(R.string.monday_evening)
                        }
                        3 -> {
                            getString(R.string.tuesday_evening)
                        }
                        4 -> {
                            getString(R.string.wednesday_evening)
                        }
                        5 -> {
                            getString(R.string.thursday_evening)
                        }
                        6 -> {
                            getString(R.string.friday_evening)
                        }
                        7 -> {
                            getString(R.string.saturday_evening)
                        }
                        else -> {
                            getString(R.string.sunday_evening)
                        }
                    }
                } else {
                    greeting = when (currentWeek) {
                        2 -> {
                            getString(R.string.monday_night)
                        }
                        3 -> {
                            getString(R.string.tuesday_night)
                        }
                        4 -> {
                            getString(R.string.wednesday_night)
                        }
                        5 -> {
                            getString(R.string.thursday_night)
                        }
                        6 -> {
                            getString(R.string.friday_night)
                        }
                        7 -> {
                            getString(R.string.saturday_night)
                        }
                        else -> {
                            getString(R.string.sunday_night)
                        }
                    }
                }
                AppLog.logUserInfo("학습 로그 : " + greeting)
                // The greeting is queued ahead of the step 1 start message, so it is spoken first.
                pendingMessages.add(greeting)
                pendingMessages.add(getString(R.string.step01_start_message_1))
                speakMessageQueue(pendingMessages)


            } else if (step == 2) {

                pendingMessages.removeAll(pendingMessages)
                pendingMessages.add(getString(R.string.step02_start_message_1))
                speakMessageQueue(pendingMessages)


            } else if (step == 3) {

                pendingMessages.removeAll(pendingMessages)
                pendingMessages.add(getString(R.string.step03_start_message_1))
                speakMessageQueue(pendingMessages)
            }
        }
    }

    fun initSttManager() {
        mSTTManager = SelvySTTManager(APIClient.getServerUrl(0))
        mSTTManager.setMidResultType(true)
        mSTTManager.setResultCallback(sttResultCallback)
    }

    /**
     * Holds five entries, all starting at 0, in this fixed order. If construction throws, the list
     * returned keeps only the entries added before the failure, possibly none.
     */
    fun createScoreList(): ArrayList<ResponseAnalysis.Score> {

        // Score is built through an instance of ResponseAnalysis, so one instance serves all five
        // entries.
        var score = ResponseAnalysis()

        var newList = ArrayList<ResponseAnalysis.Score>()
        try {
            newList.add(score.Score("sl", 0))
            newList.add(score.Score("fk", 0))
            newList.add(score.Score("cr", 0))
            newList.add(score.Score("sv", 0))
            newList.add(score.Score("pa", 0))
        }catch (e : Exception){

        }
        return newList
    }

    fun initTtsManager() {
        val instance = TtsManager.getInstance(this)
        // The listener is attached before the Polly client is initialised, and the voice is set
        // after it.
        mTTSManager = instance
        instance.listener = ttsListener
        instance.initPollyClient(AppConfig.identityPoolId, AppConfig.awsRegion)
        mTTSManager.setVoiceType("Ivy")
    }


    /**
     * 0 is View.VISIBLE, so a hidden progress view always counts as incomplete. Completion means
     * progressValue >= maxValue, e.g. 5 of 5 is true and 4 of 5 is false.
     */
    fun isProgressComplete(): Boolean {
        if (currentStep.getStep() != 3) {
            val view = findView(R.id.topic_progress) as ClassRoomProgressView

            return if (view.getVisibility() == 0) {
                val progress = findView(R.id.topic_progress) as ClassRoomProgressView
                if (progress.progressValue >= progress.maxValue) {
                    return true
                }
                return false
            } else {
                false
            }

        } else {
            // Step 3 tracks progress in the ProgressWidget rather than the topic progress view.
            val logLayout = findView(R.id.chat_progress_layout) as ProgressWidget
            return if (logLayout.getVisibility() == 0) {
                val progress = findView(R.id.chat_progress_layout) as ProgressWidget
                if (progress.progressValue >= progress.maxValue) {
                    return true
                }
                return false
            } else {
                false
            }
        }
    }




    /**
     * True only when the last chat item is a hint or a message matching the talker test below. The
     * list comes from the free-talk view in step 3 and from the chatting view otherwise. An empty
     * list gives false.
     */
    fun isRecording(): Boolean {
        var msgListSize: Int
        var lastItem: ItemChatting
        if (currentStep.getStep() != 3) {
            val chattingView = this.findView(R.id.chatting_view) as ChattingView
            if (chattingView.chattingList.size > 0) {
                lastItem = chattingView.chattingList.get(chattingView.chattingList.size - 1)
                if (lastItem is ItemChattingMessage) {
                    var message = lastItem as ItemChattingMessage
                    // && binds tighter than ||, so this reads: talker 1, or talker 2 with
                    // invisible progress, or talker 2 with blank text. A talker 2 message with
                    // visible progress and real text falls through to false.
                    if (message.getTalker() == 1 || message.getTalker() == 2 && message.getInvisibleProgress() || message.getTalker() == 2 &&
                            message.getText().trim() == ""
                    ) {
                        return true
                    }
                } else if (lastItem is ItemChattingHint) {
                    return true
                }
            }
        } else {
            val freeTalkView = this.findView(R.id.free_talk_chatting_view) as FreeTalkChattingView

            msgListSize = freeTalkView.logList.size
            if (msgListSize > 0) {
                lastItem = freeTalkView.logList.get(freeTalkView.logList.size - 1)
                if (lastItem is ItemChattingMessage) {
                    var message = lastItem as ItemChattingMessage
                    if (message.getTalker() == 1 || message.getTalker() == 2 && message.getInvisibleProgress() || message.getTalker() == 2 &&
                            message.getText().trim() == ""
                    ) {
                        return true
                    }
                } else if (lastItem is ItemChattingHint) {
                    return true
                }
            }
        }
        return false
    }

}
