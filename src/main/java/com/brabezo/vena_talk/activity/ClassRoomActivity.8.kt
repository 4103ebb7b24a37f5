package com.brabezo.vena_talk.activity

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.AppConfig
import app.coroutine.ClassRoomClickListener
import app.coroutine.ClassRoomDialogListener
import app.coroutine.CommonActivity
import app.coroutine.GuideStepClickListener
import app.coroutine.IndexedClickListener
import app.coroutine.PauseLogUploadCoroutine
import app.fileutil.AppLog
import app.fileutil.FileUtils
import app.fileutil.NetworkChecker
import app.helper.CoroutineHelper
import app.tts.TtsManager
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.STT.selvas.stt.SelvySTTManager
import com.brabezo.vena_talk.gateway.response.ResponseBotMessage
import com.brabezo.vena_talk.model.ItemStep
import com.brabezo.vena_talk.ui.ClassRoomProgressView
import com.brabezo.vena_talk.view.ClassRoomBottomView
import com.brabezo.vena_talk.view.ClassRoomStepButtonView
import com.brabezo.vena_talk.view.EmotionImageView
import com.brabezo.vena_talk.view.FreeTalkChattingView
import com.brabezo.vena_talk.view.ProgressWidget
import dialog.ConfirmDialog
import dialog.ConnectionAlertDialog
import dialog.PlaySpeedSheet
import dialog.SummaryReportDialog
import java.util.Locale
import m7.k_2

class ClassRoomActivity : CommonActivity() {
    var hasSwitchedToFreeTalk: Boolean = false
    var sttManager: SelvySTTManager? = null
    var ttsManager: TtsManager? = null
    var progressDialog: ConnectionAlertDialog? = null
    var audioRecorder: SummaryReportDialog? = null
    var feedbackController: PlaySpeedSheet? = null
    var hasStarted: Boolean = false //false면 시작전, true면 시작함
    var mConfirmDialog: ConfirmDialog? = null
    var mCounter: Int = 0
    var coroutineScope: t7.v? = null
    var coroutineScope2: w7.c? = null
    var audioFolderName: String? = null
    var levelCode: String? = null
    var hasHint: Boolean = false //false면 힌트 사용 안함, true면 힌트 사용함

    var mStep1: ItemStep = ItemStep()
    var mStep02: ItemStep = ItemStep()
    var completedStep: ItemStep = ItemStep()

    /**
     * All cleanup sits in a try so a missing view or failed cast is logged instead of thrown
     * during teardown.
     */
    public override fun onDestroy() {
        super.onDestroy()
        try {
            if (progressDialog != null) {
                getAlertDialog().dismiss()
            }
            ttsManager?.release()
            sttManager?.Stop()

            if (mConfirmDialog != null) {
                mConfirmDialog!!.dismiss()
            }
            if (feedbackController != null) {
                getPlaySpeedDialog().e0()
            }
            if (audioRecorder != null) {
                audioRecorder!!.dismiss()
            }
            if (coroutineScope != null) {
                CoroutineHelper.cancel(coroutineScope)
            }
            (findViewById<View?>(R.id.emotion_layout) as EmotionImageView).resetAnimation()
            (findViewById<View?>(R.id.free_talk_emotion_layout) as EmotionImageView).resetAnimation()
            val cvBottom = findViewById<View?>(R.id.bottom_layout) as ClassRoomBottomView
            try {
                // Removing the pending runnable keeps it from running against the bottom view
                // after the activity is gone.
                cvBottom.pendingRunnable?.let {
                    cvBottom.removeCallbacks(it)
                    cvBottom.pendingRunnable = null
                }
            } catch (ex: Exception) {}
        } catch (e: Exception) {
            AppLog.logException(e)
        }
    }

    public override fun onPause() {
        super.onPause()
        stopEmotionViews()
        stopWaiting()

        //체크 1 : 시작한경우
        if (!isFinishing() && (currentStep.step > 0)) {
            findViewById<ConstraintLayout>(R.id.waiting_layout).visibility = View.VISIBLE
            restartWaitingView()
            stopEmotionViews()

            if (FileUtils.isNetworkConnected(this) && hasStarted) {
                // Any earlier upload job is cancelled first, so at most one pause upload runs at a
                // time.
                CoroutineHelper.cancel(coroutineScope2)
                val scope = CoroutineHelper.createScope(w7.j_2.a)
                this.coroutineScope2 = scope as w7.c
                CoroutineHelper.launch(scope, PauseLogUploadCoroutine(this, null))
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            if (grantResults.isNotEmpty()) {
                var permissionGranted = true
                for (index in grantResults.indices) {
                    // A true result from isPermissionGranted for any entry marks the whole request
                    // as not granted and stops the scan.
                    if (isPermissionGranted(permissions[index], grantResults[index])) {
                        permissionGranted = false
                        break
                    }
                }
                if (permissionGranted) {
                    onPermissionsGranted()
                } else {
                    if (mConfirmDialog != null) {
                        mConfirmDialog!!.dismiss()
                    }
                    mConfirmDialog = ConfirmDialog(this)
                    mConfirmDialog!!.setCancelable(false)
                    mConfirmDialog!!.setMessage(getString(R.string.intro_permission_body_msg))
                    mConfirmDialog!!.setCancelButtonText(getString(R.string.intro_permission_exit_msg))
                    mConfirmDialog!!.setConfirmButtonText(getString(R.string.intro_permission_set_msg))
                    mConfirmDialog!!.setOnDismissListener(ClassRoomDialogListener(this, 0))
                    if (!isFinishing) {
                        mConfirmDialog!!.show()
                    }
                }
            }
        } else {
            finish()
        }
    }

    public override fun onResume() {
        this.hideEmotionViews()
        this.restartWaitingView()
        AppLog.logInfo("온포즈로 로그 전송 취소...")
        resumeCommon()
        // Cancelling here drops a pause log upload that has not finished when the user returns.
        CoroutineHelper.cancel(coroutineScope2)
        super.onResume()
    }

    fun appendUrlLog(message: String) {
        // Each call appends one entry; for example "abc" becomes "abc / <URL>[time] abc-message",
        // with time from FileUtils.getCurrentTime().
        AppConfig.urlLog =
            AppConfig.urlLog + " / <URL>[" + FileUtils.getCurrentTime() + "] " + message
    }

    fun appendRLog(message: String) {
        AppConfig.rLog =
            AppConfig.rLog + " / <R>[" + FileUtils.getCurrentTime() + "] " + message
    }

    fun startStep(i: Int) {
        // Re-entering the current step is a no-op, except for 4, which always restarts the
        // completed step with its turn count reset to 0.
        if (currentStep.step == i && 4 != i) {
            return
        }
        // Every per-step counter and buffer is reset here so the new step starts without the
        // previous step's attempts, scores or pending bot reply.
        this.lastProgram = createSessionId()
        this.hasStarted = false
        this.serverData = ArrayList()
        this.studyData = ArrayList()
        this.scoreList = createScoreList()
        this.mCounter = 0
        this.currentTurnCount = 0
        this.errorCount2 = 0
        this.attemptCount = 0
        this.hasSwitchedToFreeTalk = false
        this.lastTimestamp = 1L
        this.lastStepText = ""
        this.retryLogId = ""
        this.isBotReplyPending = false
        this.botMessage2 = ResponseBotMessage()
        setInputBlocked(false)

        // step 4 is shown as step 3 from here on
        var stepNum = i
        // Steps 3 and 4 share completedStep; from here on stepNum is 3 for both, so layouts,
        // guides and logs treat step 4 as step 3.
        when (i) {
            1 -> {
                currentStep = mStep1
            }

            2 -> {
                currentStep = mStep02
            }

            3, 4 -> {
                currentStep = completedStep
                currentStep.currentTurn = 0
                stepNum = 3
            }
        }

        val step_program: String = currentStep.step_program
        (findViewById<View?>(R.id.free_talk_chatting_view) as FreeTalkChattingView).setProgram(
            step_program
        )
        // SEEDBED must be tested before SEED: "SEEDBED" contains "SEED", so swapping the branches
        // would give seedbed programs the seed backgrounds.
        if (step_program.trim().uppercase(Locale.ROOT).contains("SEEDBED")) {
            if (currentStep.step == 1) {
                findViewById<ImageView>(R.id.main_background).setBackgroundResource(R.drawable.practice_background)
            } else {
                findViewById<ImageView>(R.id.main_background).setBackgroundResource(R.drawable.seedbed_step02)
            }
            findViewById<ImageView>(R.id.main_background_top).setBackgroundResource(R.drawable.seedbed_step03_01)
            findViewById<ImageView>(R.id.main_background_bottom).setBackgroundResource(R.drawable.seedbed_step03_02)
        } else if (step_program.uppercase(Locale.ROOT).contains("SEED")) {
            if (currentStep.step == 1) {
                findViewById<ImageView>(R.id.main_background).setBackgroundResource(R.drawable.practice_background)
            } else {
                findViewById<ImageView>(R.id.main_background).setBackgroundResource(R.drawable.seed_step02)
            }
            findViewById<ImageView>(R.id.main_background_top).setBackgroundResource(R.drawable.seed_step03_01)
            findViewById<ImageView>(R.id.main_background_bottom).setBackgroundResource(R.drawable.seed_step03_02)
        } else if (step_program.uppercase(Locale.ROOT).contains("SAPLING")) {
            if (currentStep.step == 1) {
                findViewById<ImageView>(R.id.main_background).setBackgroundResource(R.drawable.practice_background)
            } else {
                findViewById<ImageView>(R.id.main_background).setBackgroundResource(R.drawable.sapling_step02)
            }
            findViewById<ImageView>(R.id.main_background_top).setBackgroundResource(R.drawable.sapling_step03_01)
            findViewById<ImageView>(R.id.main_background_bottom).setBackgroundResource(R.drawable.sapling_step03_02)
        } else {
            if (currentStep.step == 1) {
                findViewById<ImageView>(R.id.main_background).setBackgroundResource(R.drawable.practice_background)
            } else {
                findViewById<ImageView>(R.id.main_background).setBackgroundResource(R.drawable.sprout_step02)
            }
            findViewById<ImageView>(R.id.main_background_top).setBackgroundResource(R.drawable.sprout_step03_01)
            findViewById<ImageView>(R.id.main_background_bottom).setBackgroundResource(R.drawable.sprout_step03_02)
        }


        var step = mStep1
        when (stepNum) {
            1 -> {
                step = mStep1
                findViewById<ConstraintLayout>(R.id.training_step_layout).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.exam_step_layout).visibility = View.GONE
                (findViewById<View?>(R.id.emotion_layout) as EmotionImageView).visibility =
                    View.VISIBLE
            }

            2 -> {
                step = mStep02
                findViewById<ConstraintLayout>(R.id.training_step_layout).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.exam_step_layout).visibility = View.GONE
                (findViewById<View?>(R.id.emotion_layout) as EmotionImageView).visibility =
                    View.VISIBLE
            }

            3 -> {
                step = completedStep
                findViewById<ConstraintLayout>(R.id.training_step_layout).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.exam_step_layout).visibility = View.VISIBLE
                (findViewById<View?>(R.id.emotion_layout) as EmotionImageView).visibility =
                    View.GONE
            }
        }


        (findViewById<View?>(R.id.emotion_layout) as EmotionImageView).let {
            if (it.getVisibility() == View.VISIBLE) {
                it.setStep(step)
            } else {
                (findViewById<View?>(R.id.free_talk_emotion_layout) as EmotionImageView).setStep(
                    step
                )
            }
        }

        (findViewById<View?>(R.id.chat_progress_layout) as ProgressWidget).setStepData(
            step,
            try {
                AppConfig.configData.getFreeTalkMaxTurn(
                    this.levelCode,
                    "summary",
                    completedStep.step_max_turns
                )
            } catch (e: Exception) {
                // If the config lookup throws, the free-talk progress falls back to 8 turns.
                8
            })
        (findViewById<View?>(R.id.topic_progress) as ClassRoomProgressView).setStep(step)
        (findViewById<View?>(R.id.step_button_layout) as ClassRoomStepButtonView).setStep(step)
        (findViewById<View?>(R.id.bottom_layout) as ClassRoomBottomView).setSpeed(voiceSpeed)
        // Speech from the previous step is stopped before the new step's guide or content can
        // start.
        stopSttAndTts()

        AppLog.logUserInfo("Start step : " + stepNum);
        appendLog2("Start step : " + stepNum + ", level : " + levelCode + ", Topic : " + audioFolderName);
        if (NetworkChecker.getInstance(this).isWifiConnected()) {
            AppConfig.networkState = "WifiConnected"
        }
        // Checked after Wi-Fi, so when both report connected the state ends as "MobileConnected";
        // with neither, the previous value is kept.
        if (NetworkChecker.getInstance(this).isMobileNetworkConnected()) {
            AppConfig.networkState = "MobileConnected"
        }

        // each guide is shown only once; a failed preference read counts as already shown
        if (isStep2Low() && try {
                !getPreference().getBoolean("HintGuide", false)
            } catch (e: Exception) {
                AppLog.logException(e)
                false
            }
        ) {
            // The flag is written before the guide is shown, so it is marked seen even if the user
            // leaves at once.
            getPreference().putBoolean("HintGuide", true)
            showStepGuide(R.drawable.tutorial_step2_1)
            (findViewById<View?>(R.id.step_guide_layout) as ConstraintLayout).setOnClickListener(
                ClassRoomClickListener(this, stepNum)
            )
        } else if ((currentStep.step == 2) && !this.hasHint && try {
                !getPreference().getBoolean("HighHintGuide", false)
            } catch (e: Exception) {
                AppLog.logException(e)
                false
            }
        ) {
            val list = k_2<ArrayList<Int>>()
            list.c = ArrayList()
            list.c.add(R.drawable.tutorial_step2_2)
            // The guide is shown only while its image list is longer than the turns already taken
            // in this step; otherwise the step starts directly.
            if (list.c.size > this.currentTurnCount) {
                getPreference().putBoolean("HighHintGuide", true)
                showStepGuide(R.drawable.tutorial_step2_1)
                (findViewById<View?>(R.id.step_guide_layout) as ConstraintLayout).setOnClickListener(
                    GuideStepClickListener(list, this, stepNum)
                )
            } else {
                hideStepGuide()
                startStepContent(stepNum)
            }
        } else {
            // The step 3 guide pages through two more images after the first, starting at index 0.
            if (stepNum == 3 && try {
                    !getPreference().getBoolean("HintButtonGuide", false)
                } catch (e: Exception) {
                    AppLog.logException(e)
                    false
                }
            ) {
                val list2 = k_2<ArrayList<Int>>()
                list2.c = ArrayList()
                list2.c.add(R.drawable.tutorial_step3_2)
                list2.c.add(R.drawable.tutorial_step3_3)
                if (list2.c.size > this.currentTurnCount) {
                    getPreference().putBoolean("HintButtonGuide", true)
                    showStepGuide(R.drawable.tutorial_step3_1)
                    (findViewById<View?>(R.id.step_guide_layout) as ConstraintLayout).setOnClickListener(
                        IndexedClickListener(list2, this, stepNum, 0)
                    )
                } else {
                    hideStepGuide()
                    startStepContent(stepNum)
                }
            } else {
                startStepContent(stepNum)
            }
        }

        this.hideEmotionViews()
        val levelCode = this.levelCode
        if (levelCode != null) {
            // Any level containing SEED, SEEDBED included, reads the seed speed key; a null or
            // other level reads the sprout key.
            if (levelCode.uppercase(Locale.ROOT).trim().contains("SEED")) {
                setVoiceSpeed(getPreference().getInt("SeedVoiceSpeed", AppConfig.passScoreLow))
            } else {
                setVoiceSpeed(getPreference().getInt("SproutVoiceSpeed", AppConfig.passScoreHigh))
            }
        } else {
            setVoiceSpeed(getPreference().getInt("SproutVoiceSpeed", AppConfig.passScoreHigh))
        }
        (findViewById<View?>(R.id.bottom_layout) as ClassRoomBottomView).setRecordingState(
            1000,
            isStepEnabled()
        )
    }

    fun plusProgress() {
        // Steps other than 3 advance the topic bar; step 3 advances the chat widget. A hidden bar
        // is left unchanged.
        if (currentStep.step != 3) {
            val pv = findViewById<View>(R.id.topic_progress) as ClassRoomProgressView
            if (pv.visibility == View.VISIBLE) {
                pv.setProgress(++pv.currentProgress)
            }
        } else {
            val pw = findViewById<View>(R.id.chat_progress_layout) as ProgressWidget
            if (pw.visibility == View.VISIBLE) {
                val pmpv1 = ++pw.progressValue
                pw.value++
                pw.setProgress(pmpv1)
                // completedStep.currentTurn follows the widget value so the free-talk turn count
                // matches what is displayed.
                completedStep.currentTurn =
                    (findViewById<View>(R.id.chat_progress_layout) as ProgressWidget).getValue()
            }
        }
    }

    fun minusProgress() {
        if (currentStep.step != 3) {
            if ((findViewById<View?>(R.id.topic_progress) as ClassRoomProgressView).getVisibility() == View.VISIBLE) {
                val pv: ClassRoomProgressView = (findViewById<View?>(R.id.topic_progress) as ClassRoomProgressView)
                AppLog.logInfo("setMinusProgress1 : " + pv.currentProgress)
                // Progress never goes below 0; at 0 the bar is only redrawn.
                if (pv.currentProgress > 0) {
                    pv.currentProgress = --pv.currentProgress
                }
                pv.setProgress(pv.currentProgress)
                AppLog.logInfo("setMinusProgress2 : " + pv.currentProgress)
            }
        } else if ((findViewById<View?>(R.id.chat_progress_layout) as ProgressWidget).getVisibility() == View.VISIBLE) {
            val pw: ProgressWidget = (findViewById<View?>(R.id.chat_progress_layout) as ProgressWidget)
            AppLog.logInfo("setMinusProgress1 : " + pw.progressValue)
            // progressValue and value are decremented together so the widget's two counters stay
            // in step.
            if (pw.progressValue > 0) {
                pw.progressValue--
                pw.value--
            }
            pw.setProgress(pw.progressValue)
            AppLog.logInfo("setMinusProgress2 : " + pw.progressValue)
            completedStep.setCurrentTurn((findViewById<View?>(R.id.chat_progress_layout) as ProgressWidget).getValue())
        }
    }

}
