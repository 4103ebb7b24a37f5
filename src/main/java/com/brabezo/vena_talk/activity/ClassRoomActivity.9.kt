package com.brabezo.vena_talk.activity

import android.app.Activity
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import app.coroutine.CommonActivity
import app.core.AppConfig
import app.fileutil.AppLog
import app.fileutil.FileUtils
import app.coroutine.DoStep01StartCoroutine
import app.coroutine.DoStep02StartCoroutine
import app.coroutine.Step03StartTask
import app.coroutine.UploadStudyDataCoroutine
import app.coroutine.InitDataCoroutine
import app.coroutine.ClassRoomRetryStepListener
import chat.MessageType
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.gateway.response.ResponseAnalysis
import com.brabezo.vena_talk.gateway.response.ResponseBotMessage
import com.brabezo.vena_talk.model.ItemStep
import com.brabezo.vena_talk.model.ItemStudyLog
import com.brabezo.vena_talk.view.ChattingView
import com.brabezo.vena_talk.view.ClassRoomBottomView
import com.brabezo.vena_talk.view.EmotionImageView
import com.brabezo.vena_talk.view.FreeTalkChattingView
import dialog.ConfirmDialog
import dialog.ConnectionAlertDialog
import dialog.PlaySpeedSheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Locale

class ClassRoomActivity : CommonActivity() {
    var mCurrentStep: ItemStep = ItemStep()
    var mStudyLogs: ArrayList<ItemStudyLog.Server_data> = ArrayList()
    var scores: ArrayList<ResponseAnalysis.Score> = createScores()
    var voiceSpeed: Int = AppConfig.passScoreLow
    var mBotResponseTexts: ArrayList<String> = ArrayList()
    var mCurrentText: String = ""
    var step01: ItemStep = ItemStep()
    var step02: ItemStep = ItemStep()
    var step03: ItemStep = ItemStep()
    val ioDispatcher = Dispatchers.IO
    lateinit var mainScope: CoroutineScope
    var mCurrentTopicCode: String? = null
    var mCurrentTopicLevel: String? = null
    var mCurrentTopCorsId: Long = 0
    var mCurrentSemID: Long = 0
    var mCurrentStep01ComID: Long = 0
    var mCurrentStep02ComID: Long = 0
    var mCurrentStep03ComID: Long = 0
    var mCurrentGSeq: Long = 0
    var mStartTime: Long = 0
    var mCurrentTopicProgress: Int = 0
    lateinit var mCurrentTrackTypeCode: String
    lateinit var mCurrentTrackTypeCodeAlpha: String
    var mCurrentStudyOverSubmit: Boolean = false
    var mCurrentIsAllOpen: Long = 0
    var mCurrentIsAlpha: Boolean = false
    var mCurrentIsIvy: Boolean = false
    var mIsLowStep: Boolean = false
    var mBotMessage: ResponseBotMessage? = null
    var isSessionPaused: Boolean = false
    var mIsPaused: Boolean = false
    lateinit var mAlertDialog: ConnectionAlertDialog
    var isRetrying: Boolean = false
    var currentTurn: Int = 0
    lateinit var mPlaySpeedDialog: PlaySpeedSheet
    lateinit var mConfirmDialog: ConfirmDialog
    var mCounter: Int = 0
    var mStep01Text: String? = null

    /** 클래스룸 초기화 */
    fun initData() {
        // 힌트메뉴 자동 숨김
        hideStepGuide()
        // The flags and the mask are the same value, so that bit is set, not cleared.
        window.setFlags(1024, 1024)
        try {
            initSettings()
            initViews()
        } catch (e: Exception) {
            AppLog.logException(e)
        }
        // A missing extra becomes the text "null" through toString(), so this field is never null
        // after this line. The key must match the sender's spelling exactly.
        mCurrentTopicCode = intent.getStringExtra("extra_topic_coed").toString()
        mCurrentTopicLevel = intent.getStringExtra("extra_level_code").toString()
        mCurrentSemID = intent.getLongExtra("extra_sem_id", 0L)
        mCurrentStep01ComID = intent.getLongExtra("extra_step_01_com_id", 0L)
        mCurrentStep02ComID = intent.getLongExtra("extra_step_02_com_id", 0L)
        mCurrentStep03ComID = intent.getLongExtra("extra_step_03_com_id", 0L)
        mCurrentTopCorsId = intent.getLongExtra("extra_top_cors_id", 0L)
        mCurrentGSeq = intent.getLongExtra("extra_g_seq_id", 0L)
        intent.getLongExtra("extra_topic_month", 0L)
        mCurrentTopicProgress = intent.getIntExtra("extra_topic_progress", 0)
        try {
            mCurrentTrackTypeCode = intent.getStringExtra("extra_track_type_code").toString()
        } catch (e: Exception) {
        }
        try {
            mCurrentTrackTypeCodeAlpha = intent.getStringExtra("extra_track_type_code_alpha").toString()
            mCurrentIsAlpha = intent.getBooleanExtra("extra_track_type_is_alpha", false)
            mCurrentIsIvy = intent.getBooleanExtra("extra_track_type_is_ivy", false)
            AppLog.logInfo("mCurrentIsAlpha : " + mCurrentIsAlpha)
            AppLog.logInfo("mCurrentIsIvy : " + mCurrentIsIvy)
        } catch (e: Exception) {
        }
        // An absent extra has already become "null", which is not empty, so only an extra sent as
        // an empty string is replaced here.
        if (mCurrentTrackTypeCodeAlpha.isEmpty()) {
            mCurrentTrackTypeCodeAlpha = AppConfig.EMPTY_DATA
        }
        mCurrentStudyOverSubmit = intent.getBooleanExtra("extra_study_over_time", false)
        mCurrentIsAllOpen = intent.getLongExtra("extra_is_all_open", 0L)
        // This is the start time in seconds, not milliseconds.
        mStartTime = System.currentTimeMillis() / 1000
        // This defaults to true, so if the level lookup throws, the lower-level flow is used.
        var isLowStep = true
        try {
            isLowStep = AppConfig.currentLevel.isLowStep()
        } catch (e: Exception) {
        }
        mIsLowStep = isLowStep
        AppLog.logInfo("initData  :   mCurrentTopicCode : " + mCurrentTopicCode)
        AppLog.logInfo("initData  :   mCurrentTopicLevel : " + mCurrentTopicLevel)
        AppLog.logInfo("initData  :   mCurrentSemID : " + mCurrentSemID)
        AppLog.logInfo("initData  :   mCurrentStep01ComID : " + mCurrentStep01ComID)
        AppLog.logInfo("initData  :   mCurrentStep02ComID : " + mCurrentStep02ComID)
        AppLog.logInfo("initData  :   mCurrentStep03ComID : " + mCurrentStep03ComID)
        AppLog.logInfo("initData  :   mCurrentTopCorsId : " + mCurrentTopCorsId)
        AppLog.logInfo("initData  :   mCurrentStudyOverSubmit : " + mCurrentStudyOverSubmit)
        AppLog.logInfo("initData  :   mIsLowStep : " + mIsLowStep)
        if (mIsLowStep) {
            AppLog.logInfo("mIsLowStep  :  하위레벨")
        } else {
            AppLog.logInfo("mIsLowStep  :  상위레벨")
        }
        // 합격레벨 가져와서 음성 스피드 결정함
        if (mCurrentTopicLevel?.uppercase(Locale.ROOT)?.trim()?.contains("SEED") == true) {
            applyVoiceSpeed(getConfig().getInt("SeedVoiceSpeed", AppConfig.passScoreLow))
        } else {
            applyVoiceSpeed(getConfig().getInt("SproutVoiceSpeed", AppConfig.passScoreHigh))
        }

        // 데이터 초기화 한다
        CoroutineScope(Dispatchers.Main).launch(block = InitDataCoroutine(this))
    }

    /**
     * step01에서 다음 응답 request
     */
    fun step01Next(message: String, isVoice: String) {
        if (mBotMessage != null) {
            mainScope.launch {
                // Checked again inside the coroutine because mBotMessage can change between the
                // launch and the moment this block runs.
                if (mBotMessage == null) {
                    return@launch
                }
                findViewById<ClassRoomBottomView>(R.id.bottom_layout).showWaiting(1000, isTypingMode())
                // The preparation step depends on the previous bot message's type, so it runs
                // before the request replaces mBotMessage.
                if (mBotMessage!!.isMultiturnResponse()) {
                    prepareNextMultiturn()
                } else {
                    prepareNextMessage()
                }
                // The request runs on the IO dispatcher. await suspends this main-thread coroutine
                // until the request returns.
                val response = async(ioDispatcher, block = Step01NextRequest(this@ClassRoomActivity, message, isVoice)).await()
                if (response != null) {
                    mBotMessage = response
                    mStep01Text = ""
                    AppLog.logUserInfo("학습 로그  step01Next : " + mBotMessage)
                    loadBotImage(mBotMessage!!.imageUrl)
                    if (mBotMessage!!.is_profanity == "true") {
                        showProfanityWarning()
                    } else if (mBotMessage!!.is_finished != "true" && !isTurnOver()) {
                        if (mBotMessage!!.isMultiturnResponse()) {
                            AppLog.logInfo("mBotMessage!!.isMultiturnResponse : " + mBotMessage!!.isMultiturnResponse())
                            val multiMessage = mBotMessage!!.startMultiturnResponse()
                            if (multiMessage != null) {
                                AppLog.logInfo("multiMessage : " + multiMessage.step1_act)
                                AppLog.logInfo("multiMessage : " + multiMessage.speaker_id)
                                // For step1_act, "key" shows as a primary message, "change"
                                // switches the multiturn, and any other value shows as a secondary
                                // message.
                                if (multiMessage.step1_act.contentEquals("key")) {
                                    showMultiturnMessage(multiMessage, MessageType.PRIMARY)
                                } else if (multiMessage.step1_act.contentEquals("change")) {
                                    changeMultiturn(multiMessage)
                                } else {
                                    showMultiturnMessage(multiMessage, MessageType.SECONDARY)
                                }
                            }
                        } else {
                            showBotMessage(mBotMessage!!, MessageType.PRIMARY)
                        }
                    } else {
                        // Even when the step is finished or out of turns, a multiturn response
                        // still shows its message instead of ending step01.
                        if (mBotMessage!!.isMultiturnResponse()) {
                            val multiMessage = mBotMessage!!.startMultiturnResponse()
                            if (multiMessage != null) {
                                showMultiturnMessage(multiMessage, MessageType.SECONDARY)
                            }
                        } else {
                            onStepFinished(step01)
                        }
                    }
                    // A profanity response leaves the current text, the response list and the
                    // scores as they were.
                    if (mBotMessage!!.is_profanity != "true") {
                        mCurrentText = ""
                        mBotResponseTexts.clear()
                        mBotResponseTexts.add(mBotMessage!!.botResponseText)
                        updateScores(mBotMessage!!)
                    }
                    isRetrying = false
                } else {
                    // A null response with isRetrying set retries once at once and clears the
                    // flag, so a second failure in a row shows the confirm dialog instead of
                    // looping.
                    if (isRetrying) {
                        isRetrying = false
                        step01Next(message, isVoice)
                    } else {
                        mConfirmDialog = createConfirmDialog("step01Next")
                        // The dismiss listener gets the same message and isVoice, so a retry
                        // resends the same input.
                        mConfirmDialog.setOnDismissListener(ClassRoomRetryStepListener(this@ClassRoomActivity, message, isVoice))
                        // A dialog is not shown on a finishing activity, because the window it
                        // would attach to is going away.
                        if (!isFinishing) {
                            mConfirmDialog.show()
                        }
                    }
                }
            }
        }
    }

    fun endStep(step: ItemStep) {
        // The step is marked complete before the step buttons are redrawn, so the buttons show the
        // new state.
        step.step_complete = 1L
        AppLog.logUserInfo("End step :  " + step.step + ", level : " + mCurrentTopicLevel + ", Topic : " + mCurrentTopicCode)
        appendLog2("End step : " + step.step + ", level : " + mCurrentTopicLevel + ", Topic : " + mCurrentTopicCode)
        CoroutineScope(Dispatchers.Main).launch(block = SetStepCompleteCoroutine(step, this))

        //상단 step UI 수정
        updateStepButtons(step01, step02, step03)

        //스텝 서버에 저장
        if (step.step == 1) {
            val text = getStepText(step01)
            if (!isSessionPaused) doUploadStudyDataSkip(text, mCurrentStep01ComID)
        } else if (step.step == 2) {
            val text = getStepText(step02)
            if (!mIsPaused) doUploadStudyDataSkip(text, mCurrentStep02ComID)
        }
    }

    private fun doStep01Start() {
        mainScope.launch(block = DoStep01StartCoroutine(this))
    }

    private fun doStep02Start() {
        mainScope.launch(block = DoStep02StartCoroutine(this))
    }

    private fun step03Start() {
        mainScope.launch(block = Step03StartTask(this))
    }

    private fun uploadStudyData(text: String) {
        mainScope.launch(block = UploadStudyDataCoroutine(this, text))
    }

    private fun letTalkAboutText(): String {
        return String.format(getString(R.string.let_talk_about), mCurrentStep.topicName)
    }

    /* ---------------------------------------------------------------------------------------------
        getter / setter
        --------------------------------------------------------------------------------------------- */
    fun isStep2Low() = mCurrentStep.step == 2 && mIsLowStep
    fun isStep3or4() = mCurrentStep.step == 3 || mCurrentStep.step == 4
    fun isFreeTalkMode() = mCurrentStep.step == 1 && !mIsLowStep
    /**
     * This is a pre-increment, so the first call returns 1.
     */
    fun nextCounter() = ++mCounter

    /**
     * 현재 스텝의 대화 뷰에 대화 상태 전달
     */
    fun setInputBlocked(isEnabled: Boolean) {
        // Only step 3 uses the free-talk views. Every other step, including 4, uses the regular
        // chatting views.
        if (mCurrentStep.step != 3) {
            findViewById<EmotionImageView>(R.id.emotion_layout).setTalk(isEnabled)
            findViewById<ChattingView>(R.id.chatting_view).setTalkSystem(isEnabled)
        } else {
            findViewById<EmotionImageView>(R.id.free_talk_emotion_layout).setTalk(isEnabled)
            findViewById<FreeTalkChattingView>(R.id.free_talk_chatting_view).setTalkSystem(isEnabled)
        }
    }


    fun updateScores(botMessage: ResponseBotMessage) {
        try {
            for (score in scores) {
                // If all five scores are 0, every pass of the loop skips, so nothing is added for
                // this message.
                if (botMessage.chatlog.score_sl.toInt() == 0 && botMessage.chatlog.score_fk.toInt() == 0
                    && botMessage.chatlog.score_cr.toInt() == 0 && botMessage.chatlog.score_sv.toInt() == 0
                    && botMessage.chatlog.score_pa.toInt() == 0) {
                    AppLog.logInfo("점수가 0 점 ")
                    continue
                }

                if (score.code == "sl") {
                    score.addValue(botMessage.chatlog.score_sl.toInt())
                } else if (score.code == "fk") {
                    score.addValue(botMessage.chatlog.score_fk.toInt())
                } else if (score.code == "cr") {
                    score.addValue(botMessage.chatlog.score_cr.toInt())
                } else if (score.code == "sv") {
                    score.addValue(botMessage.chatlog.score_sv.toInt())
                } else if (score.code == "pa") {
                    score.addValue(botMessage.chatlog.score_pa.toInt())
                }
            }
        } catch (e: Exception) {
        }
    }

    fun appendLog2(message: String) {
        val strTime = FileUtils.getCurrentTime()
        // Each entry is added after " / ", for example "... / <A>[12:00:01] End step : 1, level :
        // ..., Topic : ...".
        AppConfig.logText = AppConfig.logText +" / " + "<A>[" + strTime + "] " + message
    }

    /**
     * 힌트 레이아웃 이미지 변경
     */
    fun showStepGuideImage(resId: Int) {
        findViewById<ImageView>(R.id.step_guide_image).setBackgroundResource(resId)
        // Unlike showStepGuide, every call here also counts one turn.
        currentTurn++
    }

    /** 힌트 레이아웃 표시*/
    fun showStepGuide(resourceId: Int) {
        findViewById<ImageView>(R.id.step_guide_image).setBackgroundResource(resourceId)
        findViewById<ConstraintLayout>(R.id.step_guide_layout).visibility = View.VISIBLE
    }

    /** 힌트 레이아웃 Gone*/
    fun hideStepGuide() {
        findViewById<ConstraintLayout>(R.id.step_guide_layout).visibility = View.GONE
    }

    fun restartWaitingView() {
        // The image target is restarted only while the waiting layout is visible and the context
        // is an Activity that is not finishing.
        if(findViewById<ConstraintLayout>(R.id.waiting_layout).visibility == View.VISIBLE) {
            try {
                if(appContext is Activity && !(appContext as Activity).isFinishing
                    && mImageTarget != null) {
                    imageTarget.onStart()
                }
            } catch (e: Exception) {
                AppLog.logException(e)
            }
        }
    }

}
