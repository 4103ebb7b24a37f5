/*
 * Replays a stored conversation one message at a time through a text-to-speech manager and
 * highlights each message in the chatting view as it plays. Selecting a replay button leads to
 * playNext, which reads the message at messageIndex and speaks it, either by synthesizing its text
 * or by playing its recorded audio. TTS callbacks are posted to a Handler, so when a message
 * finishes or fails, playNext runs again on the main thread. Reaching the end, pausing the
 * activity or leaving replay clears the playing state and deselects both buttons, which also stops
 * speech. The activity also has a helper that streams an HTTP response body into a file.
 */
package com.brabezo.vena_talk.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.database.AppDatabase
import com.brabezo.vena_talk.ui.TextViewNotoSansRegular
import com.brabezo.vena_talk.view.ChattingView
import com.brabezo.vena_talk.view.HomeTitleView
import app.coroutine.ClickDispatcher
import app.coroutine.CommonActivity
import app.coroutine.initReplayData
import app.coroutine.ReplayListener
import app.coroutine.ViewClickListener
import app.core.AppConfig
import dialog.ConnectionAlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listener.PopupButtonListener
import okhttp3.ResponseBody
import app.tts.TtsListener
import app.tts.TtsManager
import app.fileutil.AppLog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection

class ReplayActivity : CommonActivity() {

    /**
     * These four values are read from intent extras in onCreate and stay 0 or false when an extra
     * is absent.
     */
    var gSeqId: Long = 0
    var step03ComId: Long = 0
    var trackTypeIsAlpha = false
    var trackTypeIsIvy = false
    /**
     * This is assigned in onCreate; stopTts, onDestroy and playNext check isInitialized first, so
     * calling them earlier does nothing.
     */
    lateinit var ttsManager: TtsManager
    /**
     * The database instance is fetched on first access, not when the activity is constructed.
     */
    val database: AppDatabase by lazy {
        AppDatabase.getInstance(this@ReplayActivity)
    }
    /**
     * Callbacks may arrive off the main thread, so each one only posts to handler. onPlayComplete and
     * onError both post resetWhat, which moves replay on to the next message.
     */
    private val ttsListener = object : TtsListener {
        override fun onStart() {}

        override fun onPlayComplete() {
            AppLog.logInfo("PollyManager onComplete")
            postMessage(this@ReplayActivity, resetWhat, "")
        }

        override fun onPause() {}

        override fun onResume() {}

        override fun onList() {}

        override fun onRepeat() {}

        override fun onEnd() {}

        override fun onPlayStart(messageID: String?) {
            AppLog.logInfo("PollyManager onStart messageID : $messageID")
            // The !! throws if the manager reports a null messageID.
            postMessage(this@ReplayActivity, playMessageWhat, messageID!!)

        }

        override fun onError(code: Int, message: String?) {
            // An HTTP 406 shows a slow-network toast; either way resetWhat is posted, so a failing
            // message is skipped rather than stalling the replay.
            if (code == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
                val message1 = getString(R.string.toast_slow_network)
                showGreenToast(message1)
            }
            postMessage(this@ReplayActivity, resetWhat, "")
        }

        override fun onMultiTurn(isPlaying: Boolean, isPaused: Boolean, isStopped: Boolean) {}

        override fun onNextMultiTurn() {}

        override fun onStop() {
            postMessage(this@ReplayActivity, stopWhat, "")
        }
    }
    /**
     * These are distinct what codes that tell the handler which callback sent the message.
     */
    private val playMessageWhat = 2000
    private val resetWhat = 3000
    private val stopWhat = 4000
    /**
     * Handler() with no looper binds to the thread that builds the activity, which is the main
     * thread, so handleMessage can touch views.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            synchronized(this) {
                when (msg.what) {
                    playMessageWhat -> {
                        val messageID = msg.obj as String
                        findViewById<ChattingView>(R.id.chatting_view).setPlayMessageID(messageID)
                    }
                    resetWhat -> {
                        playNext()
                    }
                    stopWhat -> {
                        findViewById<ChattingView>(R.id.chatting_view).clearPlayingState()
                    }
                }
            }
        }
    }
    /**
     * This is the position of the next message in the chatting view, passed to getMessages as a
     * string. Every pass through playNext increments it.
     */
    var messageIndex = 0
    var spareCounter = 0
    val backgroundDispatcher = Dispatchers.IO
    @JvmField var coroutineScope = CoroutineScope(Dispatchers.Main)
    @JvmField var alertDialog: ConnectionAlertDialog? = null

    /**
     * It consumes every touch, so views beneath the overlay never receive one.
     */
    private class BlockingTouchListener : View.OnTouchListener {
        override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {
            return true
        }
    }

    /**
     * Example in my-replay mode: index 0 has talker 1 and index 1 has talker 2. Index 0 is skipped
     * and the index becomes 1. The nested call plays index 1 and leaves the index at 2 for the
     * next completion callback.
     */
    fun playNext() {
        if (!isFinishing && (findViewById<RelativeLayout>(R.id.button_my_replay).isSelected ||
                        findViewById<RelativeLayout>(R.id.button_all_replay).isSelected)) {
            val messages = findViewById<ChattingView>(R.id.chatting_view).getMessages(messageIndex.toString())
            if (messages != null) {
                // My-replay skips talkers 1 and 3. Each run of skipped messages adds one level of
                // recursion.
                if (findViewById<RelativeLayout>(R.id.button_my_replay).isSelected && (messages.talker == 1 || messages.talker == 3)) {
                    messageIndex++
                    playNext()
                    return
                }
                findViewById<ChattingView>(R.id.chatting_view).setRePlayMessageID(messages.messageID)
                // If the manager is not ready, the message is highlighted but nothing plays and no
                // callback arrives, so replay stops advancing.
                if (::ttsManager.isInitialized) {
                    // Talkers 1 and 3 are always synthesized at rate 90. Other talkers use their
                    // recorded file when it exists as a regular file and fall back to synthesis
                    // otherwise.
                    if (messages.talker == 1 || messages.talker == 3) {
                        ttsManager.rate = 90
                        ttsManager.playText(messages.text, messages.messageID, TtsManager.MODE_SINGLE)
                    } else {
                        AppLog.logInfo("message!!.Audio : ${messages.audio}")
                        val soundFile = File(messages.audio)
                        if (soundFile.exists() && soundFile.isFile) {
                            ttsManager.playRemote(messages.audio, messages.messageID, TtsManager.MODE_SINGLE)
                        } else {
                            ttsManager.rate = 90
                            ttsManager.playText(messages.text, messages.messageID, TtsManager.MODE_SINGLE)
                        }
                    }
                }
            } else {
                // A null result means the index passed the last message, so replay ends and both
                // buttons reset.
                AppLog.logInfo("\uc885\ub8cc\ub428.")
                findViewById<ChattingView>(R.id.chatting_view).clearPlayingState()
                unselectAllReplay()
                unselectMyReplay()
            }
        } else {
            // This branch runs when the activity is finishing or neither button is selected, for
            // example after a deselect that happened during playback.
            AppLog.logInfo("\uc885\ub8cc\ub428.")
            findViewById<ChattingView>(R.id.chatting_view).clearPlayingState()
            unselectAllReplay()
            unselectMyReplay()
        }
        messageIndex++
    }

    fun stopTts() {
        if (::ttsManager.isInitialized) {
            ttsManager.stopVoice()
        }
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_replay)
        // Keeping the screen on stops it from sleeping during a long replay.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ensureMediaVolume()
        ttsManager = TtsManager.getInstance(appContext)
        ttsManager = TtsManager.getInstance(appContext)
        // The listener has to be set before any playback, or completions would not advance the
        // replay.
        ttsManager.listener = ttsListener
        // The Polly client is initialized with the configured identity pool and region before any
        // text is synthesized.
        ttsManager.initPollyClient(AppConfig.identityPoolId, AppConfig.awsRegion)
        ttsManager.setVoiceType("Ivy")
        findViewById<ChattingView>(R.id.chatting_view).setListener(ReplayListener(this@ReplayActivity))
        gSeqId = intent.getLongExtra("extra_g_seq_id", 0)
        step03ComId = intent.getLongExtra("extra_step_03_com_id", 0)
        trackTypeIsAlpha = intent.getBooleanExtra("extra_track_type_is_alpha", false)
        trackTypeIsIvy = intent.getBooleanExtra("extra_track_type_is_ivy", false)
        // initReplayData is launched on the main dispatcher and receives the coroutine scope.
        CoroutineScope(Dispatchers.Main).launch { initReplayData(this, this@ReplayActivity) }
        findViewById<RelativeLayout>(R.id.chatting_view_blocking).setVisibility(View.VISIBLE)
        // The overlay consumes touches only while a replay button is selected, so the chat stays
        // interactive when idle.
        findViewById<RelativeLayout>(R.id.chatting_view_blocking).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                return findViewById<RelativeLayout>(R.id.button_all_replay).isSelected ||
                        findViewById<RelativeLayout>(R.id.button_my_replay).isSelected
            }
        })
        findViewById<RelativeLayout>(R.id.replay_navigation_view_blocking).setOnTouchListener(BlockingTouchListener())
        findViewById<HomeTitleView>(R.id.title_layout).setTitle(getString(R.string.free_talk_history))
        findViewById<HomeTitleView>(R.id.title_layout).setBackButtonListener(PopupButtonListener(this@ReplayActivity, 1))
        findViewById<RelativeLayout>(R.id.button_all_replay).setOnClickListener(ViewClickListener(this@ReplayActivity, 2))
        findViewById<RelativeLayout>(R.id.button_my_replay).setOnClickListener(ClickDispatcher(this@ReplayActivity, 1))
        // Both buttons start deselected; each call also stops any speech once its coroutine runs.
        unselectMyReplay()
        unselectAllReplay()
    }

    override fun onDestroy() {
        // Speech is stopped before the activity is torn down so no callback targets a destroyed
        // activity.
        if (::ttsManager.isInitialized) {
            ttsManager.stopVoice()
            ttsManager.stopVoice()
        }
        // Any open connection dialog is dismissed here so it does not outlive the activity.
        if (alertDialog != null) {
            alertDialog!!.dismiss()
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // When finishing, onDestroy does the stopping instead. Otherwise an active replay is
        // cancelled so it cannot resume in the background.
        if (!isFinishing) {
            try {
                if (findViewById<RelativeLayout>(R.id.button_all_replay).isSelected ||
                        findViewById<RelativeLayout>(R.id.button_my_replay).isSelected) {
                    stopTts()
                    findViewById<ChattingView>(R.id.chatting_view).clearPlayingState()
                    unselectAllReplay()
                    unselectMyReplay()
                }
            } catch (e: Exception) {
                AppLog.logException(e)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * This creates any missing parent folders and copies the body in 4096-byte chunks. It returns
     * true only after the whole stream is written and flushed, and false on any IOException.
     */
    fun downloadFile(path: String, body: ResponseBody): Boolean {
        try {
            val file = File(path)
            val folder = File(file.parent)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            var inputStream: InputStream? = null
            var outputStream: OutputStream? = null
            try {
                val fileReader = ByteArray(4096)
                // contentLength can be -1 when the size is unknown; it is only used in the
                // progress log.
                val fileSize = body.contentLength()
                var fileSizeDownloaded: Long = 0
                inputStream = body.byteStream()
                outputStream = FileOutputStream(file)
                while (true) {
                    val read = inputStream!!.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                    fileSizeDownloaded += read.toLong()
                    AppLog.debugWithTag("File Download: ", "$fileSizeDownloaded of $fileSize")
                }
                outputStream.flush()
                return true
            } catch (io: IOException) {
                AppLog.logException(io)
                return false
            } finally {
                // Both streams are closed whether the copy succeeded or threw.
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            AppLog.logException(e)
            return false
        }
    }

    fun unselectAllReplay() {
        // The work is launched on the main dispatcher, so the button becomes unselected after the
        // current main-thread work, not at the moment of the call.
        coroutineScope.launch {
            findViewById<RelativeLayout>(R.id.button_all_replay).isSelected = false
            findViewById<ImageView>(R.id.all_icon_view).setBackgroundResource(R.drawable.icon_all_replay_d)
            findViewById<TextViewNotoSansRegular>(R.id.all_text_view).setTextColor(Color.rgb(209, 209, 209))
            // Deselecting also stops current speech.
            stopTts()
        }
    }

    fun unselectMyReplay() {
        coroutineScope.launch {
            findViewById<RelativeLayout>(R.id.button_my_replay).isSelected = false
            findViewById<ImageView>(R.id.my_icon_view).setBackgroundResource(R.drawable.icon_my_replay_d)
            findViewById<TextViewNotoSansRegular>(R.id.my_text_view).setTextColor(Color.rgb(209, 209, 209))
            stopTts()
        }
    }

    companion object {
        /**
         * This fills arg1 and arg2; the handler reads only what and obj.
         */
        const val INITIAL_STATE = 0

        // Hands a TTS callback over to the activity's handler.
        private fun postMessage(activity: ReplayActivity, what: Int, message: String) {
            val outMessage = Message()
            outMessage.what = what
            outMessage.arg1 = INITIAL_STATE
            outMessage.arg2 = INITIAL_STATE
            outMessage.obj = message
            activity.handler.sendMessage(outMessage)
        }
    }
}
