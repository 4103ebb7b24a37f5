/*
 * Plays a three-step spoken intro in which each step swaps the caption and animated image, then
 * speaks that caption through the shared text-to-speech manager. advanceStep shows a step and
 * posts a delayed message. stepHandler reads the caption back from the view and speaks it. The
 * listener's onFinished calls advanceStep again, so finishing each spoken caption drives the
 * sequence forward. Pause and destroy cancel the queued message and speech, onResume restarts the
 * chain, and the stopped flag, set only by finishIntro, blocks both the handler and advanceStep.
 */
package com.brabezo.vena_talk.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.ImageView
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.ui.ButtonNotoSansBold
import com.brabezo.vena_talk.ui.TextViewNotoSansBold
import app.coroutine.CommonActivity
import app.coroutine.ViewClickListener
import app.tts.TtsListener
import app.tts.TtsManager
import app.core.AppConfig
import app.fileutil.AppLog

class IntroActivity : CommonActivity() {
    lateinit var mTTSManager: TtsManager
    /**
     * Index of the next step to show, not the one on screen, because advanceStep sets it one
     * ahead. It runs from 0 to 3, and at 3 onFinished no longer advances, so the third caption
     * ends the chain.
     */
    var step = 0
    @JvmField var stopped = false // 인트로 멈춤

    val ttsListener: TtsListener = object : TtsListener {

        override fun onStateChanged(isPlaying: Boolean, streamReady: Boolean, streamingMode: Boolean) {

        }

        override fun onPrepared() {

        }

        override fun onStart() {

        }

        override fun onPlaying() {

        }

        override fun onBuffering() {

        }

        override fun onPause() {

        }

        override fun onResume() {

        }

        override fun onStop() {

        }

        // Trace: step is 1 after the first caption is spoken, so advanceStep shows the second
        // caption and sets step to 2. After that caption it sets step to 3. After the third
        // caption step is 3 and nothing further happens.
        override fun onFinished() {
            if (step < 3) {
                advanceStep()
            }
        }

        override fun onReset() {

        }

        // Only error id 406 gives feedback; any other id is ignored here.
        override fun onError(errorId: Int, message: String) {
            if(errorId == 406){
                showGreenToast(getString(R.string.toast_slow_network))
            }
        }

        override fun onText(outputText: String) {

        }
    }

    /**
     * Message 0 is the only message used, so removeMessages(0) in onPause, onDestroy and
     * finishIntro cancels any pending caption.
     */
    val stepHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            if(stopped) return

            // The text is read from the caption view, so the speech matches what advanceStep last
            // put on screen, including the user nickname in the first step.
            val text: String = findViewById<TextViewNotoSansBold>(R.id.intro_text).text.toString()
            if(!isDestroyed){
                mTTSManager.rate = 90
                mTTSManager.playText(text, "", TtsManager.MODE_SINGLE)
            }
        }
    }

    fun advanceStep() {
        if(stopped) return

        if (isDestroyed) return

        when (step) {
            0 -> {
                this.findViewById<TextViewNotoSansBold>(R.id.intro_text).setText(
                    String.format(
                        this.getStringResource(R.string.intro_step01),
                        AppConfig.user.user_nick
                    )
                )
                this.loadImageInto(
                    this.findViewById<ImageView>(R.id.splash_gif_image),
                    R.drawable.animation_intro01
                )
                step = 1
            }

            1 -> {
                this.findViewById<TextViewNotoSansBold>(R.id.intro_text)
                    .setText(this.getStringResource(R.string.intro_step02))
                this.loadImageInto(
                    this.findViewById<ImageView>(R.id.splash_gif_image),
                    R.drawable.animation_intro03
                )
                step = 2
            }

            else -> {
                // Any step value of 2 or more lands here, so calling again at step 3 re-shows the
                // third caption and keeps step at 3.
                this.findViewById<TextViewNotoSansBold>(R.id.intro_text)
                    .setText(this.getStringResource(R.string.intro_step03))
                this.loadImageInto(
                    this.findViewById<ImageView>(R.id.splash_gif_image),
                    R.drawable.animation_intro02
                )
                step = 3
            }
        }

        try {
            // The 500 ms delay lets the new caption and image appear before speech starts.
            stepHandler.sendEmptyMessageDelayed(0, 500)
        } catch (e: Exception) {
            AppLog.logException(e)
        }
    }

    //====================================== 오버라이드 메소드 ===========================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)

        // Initialization failures are logged, not rethrown, so onCreate still sets up the intro
        // button.
        try {
            this.mTTSManager = TtsManager.getInstance(this)
            mTTSManager.listener = ttsListener
            mTTSManager.initPollyClient(AppConfig.identityPoolId, AppConfig.awsRegion)
            mTTSManager.setVoiceType("Ivy")
        } catch (e: Exception) {
            AppLog.logException(e)
        }

        this.findViewById<ButtonNotoSansBold>(R.id.intro_button).setOnClickListener(ViewClickListener(this, DEFAULT_FLAG))
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            stepHandler.removeMessages(0)
            mTTSManager.stopVoice()
            mTTSManager.stopVoice()
        } catch (e: Exception) {
            AppLog.logException(e)
        }
    }

    /**
     * Pausing cancels pending speech but keeps step, which is already one ahead. Example: if the
     * activity is paused while the first caption is spoken, step is 1, so onResume shows the
     * second caption instead of replaying the first.
     */
    override fun onPause() {
        super.onPause()
        try {
            stepHandler.removeMessages(0)
            mTTSManager.stopVoice()
        } catch (e: Exception) {
            AppLog.logException(e)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, where step 0 shows the first caption.
        advanceStep()
    }

    // Stops the speech and any queued caption before the intro is left.
    fun finishIntro() {
        // Set before stopping, so a later onFinished or queued message returns early in
        // advanceStep or stepHandler.
        stopped = true
        try {
            stepHandler.removeMessages(0)
            mTTSManager.stopVoice()
        } catch (e: Exception) {
            AppLog.logException(e)
        }
        finish()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
