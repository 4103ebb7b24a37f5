package com.brabezo.vena_talk.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.action.AddChattingRunnable
import app.action.FreeTalkTrimRunnable
import app.chat.ChattingClearRunnable
import app.chat.ChattingListRunnable
import app.chat.ChattingTrimRunnable
import app.chat.FreeTalkLogRunnable
import app.chat.FreeTalkUpdateRunnable
import app.chat.StepButtonUpdateRunnable
import app.core.AppConfig
import app.coroutine.CommonActivity
import app.coroutine.ClassRoomBottomListener
import app.coroutine.ClassRoomChattingListener
import app.coroutine.ClassRoomRecordingListener
import app.coroutine.ClickDispatcher
import app.coroutine.StepButtonListener
import app.coroutine.SwitchClickListener
import app.coroutine.TouchConsumer
import app.fileutil.AppLog
import app.fileutil.FileUtils
import app.keyword.KeySentenceRunnable
import app.tts.TtsManager
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.STT.selvas.stt.SelvySTTManager
import com.brabezo.vena_talk.gateway.response.ResponseBotMessage
import com.brabezo.vena_talk.model.ChattingAdapterFreeTalk
import com.brabezo.vena_talk.model.ItemChatting
import com.brabezo.vena_talk.model.ItemChattingHint
import com.brabezo.vena_talk.model.ItemChattingMessage
import com.brabezo.vena_talk.model.ItemHint
import com.brabezo.vena_talk.model.ItemStep
import com.brabezo.vena_talk.model.ItemStudyLog
import com.brabezo.vena_talk.ui.ButtonNotoSansBold
import com.brabezo.vena_talk.ui.CustomLayoutManager
import com.brabezo.vena_talk.view.ChattingView
import com.brabezo.vena_talk.view.ClassRoomBottomView
import com.brabezo.vena_talk.view.ClassRoomStepButtonView
import com.brabezo.vena_talk.view.EmotionImageView
import com.brabezo.vena_talk.view.FreeTalkChattingView
import dialog.ConfirmDialog
import dialog.PlaySpeedSheet
import dialog.SummaryReportDialog
import java.util.Locale
import kotlin.jvm.internal.Ref

/*
 * Class-room activity. It handles the chat flow between the bot, the
 * learner and the step buttons, along with the emotion and step display helpers.
 */
class ClassRoomActivity : CommonActivity() {

    var isSessionPaused = false
    var lastStepText: String? = null
    var hasSwitchedToFreeTalk = false
    var isStepComplete = false

    var botMessage2 = ResponseBotMessage()

    var botMessage: ResponseBotMessage? = null

    val emotionClickListener = EmotionClickListener(this)
    lateinit var confirmDialog: ConfirmDialog
    lateinit var sttManager: SelvySTTManager

    var audioData: String? = null
    var retryLogId: String? = null
    var attemptCount = 0
    var errorCount = 0

    lateinit var feedbackController: PlaySpeedSheet
    lateinit var audioRecorder: SummaryReportDialog
    var ttsManager: TtsManager? = null

    var serverData = ArrayList<ItemStudyLog.Server_data>()
    var userText = ""
    var sentencesToSpeak = ArrayList<String>()

    var voiceSpeed = AppConfig.passScoreLow

    var currentStep = ItemStep()

    var studyData = ArrayList<ItemStudyLog.Study_data>()
    var hasHint = false
    var levelCode: String? = null

    /**
     * Undoes the latest exchange so it can be retried. It resets the retry state, trims the chat
     * list used by the current step, drops the matching study-data entries and reloads the
     * sentences to speak. Step 3 uses the free-talk view and every other step uses the regular
     * chatting view.
     */
    fun refreshChattingState() {

        val chatItems = if (currentStep.step != 3) {
            (findViewById<View>(R.id.chatting_view) as ChattingView).lastChattingMessage
        } else {
            (findViewById<View>(R.id.free_talk_chatting_view) as FreeTalkChattingView).lastChattingMessage
        }
        // Nothing is undone while the shown list has no last message or while a dialog is open.
        if (chatItems != null && !isShowingDialog()) {

            retryLogId = if (currentStep.step != 3) {
                (findViewById<View>(R.id.chatting_view) as ChattingView).lastAiLogID
            } else {
                (findViewById<View>(R.id.free_talk_chatting_view) as FreeTalkChattingView).lastAiLogID
            }
            // The retry starts over from zero attempts for the message behind retryLogId.
            attemptCount = 0
            if (isStep3Or4()) {

                clearChatting()
                lateinit var tmpMessage: String
                if (currentStep.step != 3) {
                    (findViewById<View>(R.id.chatting_view) as ChattingView).let { ThreadUtils.runOnUiThread(ChattingTrimRunnable(it, 1)) }
                } else {
                    (findViewById<View>(R.id.free_talk_chatting_view) as FreeTalkChattingView).let { ThreadUtils.runOnUiThread(FreeTalkTrimRunnable(it, 6)) }
                }
                // Stays empty unless the tail item is a message of type 1 or 2. An empty text
                // makes removeLastStudyData a no-op.
                tmpMessage = ""
                if (currentStep.step != 3) {
                    val chattingList = (findViewById<View>(R.id.chatting_view) as ChattingView)
                    if (chattingList.chattingList.size > 0) {
                        val chattingObject: ItemChatting =
                            chattingList.chattingList[chattingList.chattingList.size - 1]
                        if (chattingObject is ItemChattingMessage && (chattingObject.type == 1 || chattingObject.type == 2)) {
                            tmpMessage = chattingObject.text
                            (findViewById<View>(R.id.chatting_view) as ChattingView).let { ThreadUtils.runOnUiThread(ChattingListRunnable(it, 0)) }
                        }
                    }
                } else {
                    val chattingList = (findViewById<View>(R.id.free_talk_chatting_view) as FreeTalkChattingView)
                    if (chattingList.logList.size > 0) {
                        val chattingObject: ItemChatting =
                            chattingList.logList[chattingList.logList.size - 1]
                        if (chattingObject is ItemChattingMessage && (chattingObject.type == 1 || chattingObject.type == 2)) {
                            tmpMessage = chattingObject.text
                            (findViewById<View>(R.id.free_talk_chatting_view) as FreeTalkChattingView).let { ThreadUtils.runOnUiThread(FreeTalkLogRunnable(it, 1)) }
                        }
                    }
                    // The free-talk view keeps a log list and a chat list. Both are checked, and
                    // when both end in a type 1 or 2 message, the chat-list text wins.
                    if (chattingList.chattingList.size > 0) {
                        val chattingObject: ItemChatting =
                            chattingList.chattingList[chattingList.chattingList.size - 1]
                        if (chattingObject is ItemChattingMessage && (chattingObject.type == 1 || chattingObject.type == 2)) {
                            tmpMessage = chattingObject.text
                            (findViewById<View>(R.id.free_talk_chatting_view) as FreeTalkChattingView).let { ThreadUtils.runOnUiThread(FreeTalkUpdateRunnable(it, 1)) }
                        }
                    }
                }
                // Both removals are needed: one for the type 1/2 message just trimmed and one for
                // the type 3/4/6 message popped next. Each only drops a study-data entry whose
                // text equals the last one.
                removeLastStudyData(tmpMessage)
                removeLastStudyData(popLastChattingText())

                (findViewById<View>(R.id.free_talk_chatting_view) as FreeTalkChattingView).refreshChatting()
            } else {

                if (isStepEnabled()) {
                    try {
                        // Exceptions from the trimming loop are swallowed, so a failure leaves the
                        // list partly trimmed rather than aborting the retry.
                        while (!isLastRetryChattingMessage()) {
                            AppLog.logInfo("isLastRetryChattingMessage : " + isLastRetryChattingMessage())
                            val chattingList = (findViewById<View>(R.id.chatting_view) as ChattingView)
                            if (chattingList.chattingList.size > 0) {
                                chattingList.let { ThreadUtils.runOnUiThread(ChattingTrimRunnable(it, 0)) }
                            }
                            AppLog.logInfo("RemoveLastItemChatting : ")
                            removeLastStudyData("")
                        }
                    } catch (e: Exception) {
                    }
                }
                if (isFreeTalkMode()) {

                    val chattingList = (findViewById<View>(R.id.chatting_view) as ChattingView)
                    // Shared with the UI-thread task, which may set the sentence to speak
                    val freeTalkText = Ref.ObjectRef<String>()
                    freeTalkText.element = ""
                    if (chattingList.chattingList.size > 0) {
                        val chattingObject = Ref.ObjectRef<ItemChatting>()
                        chattingObject.element = chattingList.chattingList[chattingList.chattingList.size - 1]
                        val lastItem = chattingObject.element
                        // Only a last message whose step1Act is "key" lets the UI-thread task fill
                        // freeTalkText. Otherwise the sentence stays empty and no study data is
                        // removed.
                        if (lastItem is ItemChattingMessage && (lastItem.step1Act == "key")) {
                            chattingList.let { ThreadUtils.runOnUiThread(KeySentenceRunnable(it, chattingObject, freeTalkText, 1)) }
                        }
                    }

                    val mCurrentSentenceToSpeak: String = freeTalkText.element
                    removeLastStudyData(mCurrentSentenceToSpeak)
                    AppLog.logInfo("mCurrentSentenceToSpeak : $mCurrentSentenceToSpeak")
                    userText = ""
                    sentencesToSpeak.clear()
                    sentencesToSpeak.add(mCurrentSentenceToSpeak)
                } else {

                    removeLastStudyData(popLastChattingText())

                    if(isStep2Low()) {
                        // turnChange acts as a toggle. A set flag is undone by restoring
                        // botMessage2. Otherwise it is set only when the last item is a hint
                        // marked isUserFirst.
                        if (botMessage!!.turnChange) {
                            botMessage = botMessage2
                            hasSwitchedToFreeTalk = false
                        } else {
                            val isUserFirst: Boolean = (findViewById<View>(R.id.chatting_view) as ChattingView).let { chatting ->
                                if (chatting.chattingList.size > 0) {
                                    val item = chatting.chattingList[chatting.chattingList.size - 1]
                                    if (item is ItemChattingHint) {
                                        // A null isUserFirst counts as false.
                                        item.isUserFirst ?: false
                                    } else false
                                } else false
                            }
                            if (isUserFirst) {
                                botMessage!!.turnChange = true
                                hasSwitchedToFreeTalk = true
                            }
                        }
                    }

                    // In step 1 with a hint, the last AI message is replayed. In every other case
                    // the texts of the last hint list are queued, and an empty hint list leaves
                    // nothing to speak.
                    if(currentStep.step==1&&hasHint) {
                        userText = ""
                        sentencesToSpeak.clear()
                        sentencesToSpeak.add((findViewById<View>(R.id.chatting_view) as ChattingView).lastAiMessage)

                    }else {
                        userText = ""
                        sentencesToSpeak.clear()
                        val tmpHintList: ArrayList<ItemHint> =
                            (findViewById<View>(R.id.chatting_view) as ChattingView).lastHintList
                        for (hint in tmpHintList) {
                            sentencesToSpeak.add(hint.text)
                        }
                    }
                }
            }
            val chattingList = (findViewById<View>(R.id.chatting_view) as ChattingView)
            if (chattingList.chattingList.size > 0) {
                AppLog.logInfo("chattingList size : " + chattingList.chattingList.size + ':')
                for (i in chattingList.chattingList) {
                    if (i is ItemChattingMessage) {
                        AppLog.logInfo("chattingList ItemChattingMessage : " + i.text + " isRetry :  " + i.isRetry)
                    } else if (i is ItemChattingHint) {
                        AppLog.logInfo("chattingList ItemChattingHint : " + chattingList.chattingList.size +':')
                    }
                }
            }

            // These run after the lists are changed, so the retry menu and buttons reflect the
            // trimmed state.
            val bottomView = (findViewById(R.id.bottom_layout) as ClassRoomBottomView)
            bottomView.setRetryMenuBlock(isStepEnabled())
            updateChattingButtons()

            minusProgress()

            hideEmotionViews()
        }
    }

    /**
     * Remove the last item from the StudyData when the last message item from the Chatting List is deleted
     *
     * @param text : The last message item's text
     */
    fun removeLastStudyData(text: String) {
        // The && short-circuits, so an empty text never indexes studyData. A non-empty text
        // requires studyData to hold at least one entry.
        if (text.length > 0 && text == studyData[studyData.size - 1].text_data) {
            studyData.removeAt(studyData.size - 1)

            AppLog.logInfo("\uc0ad\uc81c\ud568. : $text")
        }
    }

    /**
     * Remove the last message item or few message items from the Chatting List based on the current step
     *
     * @return String : The last message item's text
     */
    fun popLastChattingText(): String {
        var rstStrVal = ""
        // Items are removed from the lists directly here, not through a UI-thread runnable.
        if (currentStep.step != 3) {
            val chattingList = (findViewById<View>(R.id.chatting_view) as ChattingView)
            if (chattingList.chattingList.size > 0) {
                val i: ItemChatting = chattingList.chattingList[chattingList.chattingList.size - 1]
                // Only message types 3, 4 and 6 are popped. Any other tail item is left in place
                // and yields "".
                if (i is ItemChattingMessage && (i.type == 3 || i.type == 6 || i.type == 4)) {
                    rstStrVal = i.text
                    chattingList.chattingList.removeAt(chattingList.chattingList.size - 1)
                }
            }
        } else {
            val chattingList = (findViewById<View>(R.id.free_talk_chatting_view) as FreeTalkChattingView)
            if (chattingList.logList.size > 0) {
                val i: ItemChatting = chattingList.logList.get(chattingList.logList.size - 1)
                if (i is ItemChattingMessage && (i.type == 3 || i.type == 6 || i.type == 4)) {
                    rstStrVal = i.text
                    chattingList.logList.removeAt(chattingList.logList.size - 1)
                }
            }
            if (chattingList.chattingList.size > 0) {
                val i: ItemChatting = chattingList.chattingList.get(chattingList.chattingList.size - 1)
                // The free-talk chat list pops types 3 and 4 only, not 6. If both free-talk lists
                // pop, this text overrides the log-list text.
                if (i is ItemChattingMessage && (i.type == 3 || i.type == 4)) {
                    rstStrVal = i.text
                    chattingList.chattingList.removeAt(chattingList.chattingList.size - 1)
                }
            }
        }
        return rstStrVal
    }

    /**
     * Step 3 clears through FreeTalkUpdateRunnable mode 2. Other steps use ChattingClearRunnable
     * mode 1, both posted to the UI thread.
     */
    fun clearChatting() {
        if (currentStep.step != 3) {
            var bottomView = (findViewById(R.id.chatting_view) as ChattingView)
            bottomView.let { ThreadUtils.runOnUiThread(ChattingClearRunnable(it, 1)) }
        } else {
            (findViewById<View>(R.id.free_talk_chatting_view) as FreeTalkChattingView).let { ThreadUtils.runOnUiThread(FreeTalkUpdateRunnable(it, 2)) }
        }
    }

    /**
     * Set the speed of the voice and store it for the current level
     *
     * @param speed : The speed of the voice
     */
    fun setVoiceSpeed(speed: Int) {
        try {
            // Without a TtsManager nothing changes, not even voiceSpeed.
            ttsManager?.let {
                voiceSpeed = speed

                it.rate = speed
                // Locale.ROOT keeps the uppercase match independent of the device language. A null
                // levelCode, or one without "SEED", falls to the Sprout key.
                if (this.levelCode != null && this.levelCode!!.uppercase(Locale.ROOT).trim().contains("SEED")) {
                    config.putInt("SeedVoiceSpeed", speed)
                } else {
                    config.putInt("SproutVoiceSpeed", speed)
                }
                val bottomView = findViewById<View>(R.id.bottom_layout) as ClassRoomBottomView
                bottomView.setSpeed(voiceSpeed)
            }
        } catch (e: java.lang.Exception) {
            // Errors are logged and not rethrown, so voiceSpeed may already hold the new value
            // when a later step fails.
            AppLog.logException(e)
        }
    }

    /**
     * Posts the item to the UI thread. Step 3 adds it to the free-talk view with mode 5, and every
     * other step adds it to the chatting view with mode 3.
     */
    fun addChatting(chatting: ItemChatting, step: ItemStep) {
        if (currentStep.step != 3) {
            val chattingView = findViewById<View>(R.id.chatting_view) as ChattingView
            ThreadUtils.runOnUiThread(AddChattingRunnable(chattingView, chatting, 3))
        } else {
            val freeTalkChattingView = findViewById<View>(R.id.free_talk_chatting_view) as FreeTalkChattingView
            ThreadUtils.runOnUiThread(AddChattingRunnable(freeTalkChattingView, chatting, 5))
        }
    }

    /**
     * If the emotion_layout is visible, play the emotion, otherwise play the emotion through the free talk emotion layout
     *
     * @param arg1 : The argument for the emotion
     * @param step : The current step
     */
    fun setEmotion(arg1: Int, step: ItemStep) {
        // The free-talk emotion layout is used whenever the main emotion layout is not visible,
        // whatever the step.
        if (findViewById<EmotionImageView>(R.id.emotion_layout).visibility == View.VISIBLE)
            (findViewById<View>(R.id.emotion_layout) as EmotionImageView).playEmotion(arg1, step)
        else (findViewById<View>(R.id.free_talk_emotion_layout) as EmotionImageView).playEmotion(arg1, step)
    }

    /**
     * If the emotion_layout is visible and the image is not empty, change the image of the emotion layout
     *
     * @param image : The image of the emotion layout
     */
    fun setEmotionImage(image: String) {
        // An empty image name is ignored, and nothing changes while the layout is hidden.
        if (findViewById<EmotionImageView>(R.id.emotion_layout).visibility == View.VISIBLE && image.length > 0) {
            (findViewById<View>(R.id.emotion_layout) as EmotionImageView).setImage(image)
        }
    }

    /**
     * If the emotion_layout is visible, change the message of the emotion layout, otherwise add it as a new chatting message
     *
     * @param message : The message of the emotion layout
     */
    fun showEmotionMessage(message: String?) {
        if (findViewById<EmotionImageView>(R.id.emotion_layout).visibility == View.VISIBLE) {
            (findViewById<View>(R.id.emotion_layout) as EmotionImageView).setMessage(message)
        } else {
            // When the emotion layout is hidden, the message becomes a chat item. Going through
            // addChatting places it in whichever list the current step shows.
            val chatting: ItemChatting =
                ItemChattingMessage(nextCounter(), 1, "", "", message, "", "", "", 3, "", "")
            addChatting(chatting, currentStep)
        }
    }

    /**
     * The button view is updated on the UI thread with the current, previous and next steps.
     */
    fun updateStepButtons(step: ItemStep, prev: ItemStep, next: ItemStep) {
        val stepButtonLayout = findViewById<ClassRoomStepButtonView>(R.id.step_button_layout)
        ThreadUtils.runOnUiThread(StepButtonUpdateRunnable(stepButtonLayout, step, prev, next))
    }

    fun appendLog(message: String) {
        var currentTime: String? = ""
        currentTime = FileUtils.getCurrentTime()
        // Each call appends " / <E>[time] message" to the single AppConfig.errorLog string, so
        // entries accumulate in call order.
        AppConfig.errorLog =AppConfig.errorLog+ " / <E>[" + currentTime + "] " + message
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This runs on return from the permission settings screen. It checks again because the
        // user may not have granted everything there.
        if (requestCode == permissionSettingsRequestCode) run {
            // Below API 23, permissions are granted at install time, so no runtime request is
            // made.
            if (Build.VERSION.SDK_INT >= 23) {
                // A non-zero result from checkPermissions means at least one required permission
                // is missing.
                if (checkPermissions(requiredPermissions) != 0) {
                    requestPermissions(requiredPermissions, permissionRequestCode)
                } else {
                    onPermissionGranted()
                }
            } else {
                onPermissionGranted()
            }
        }
    }

    override fun onBackPressed() {
        // Back first dismisses the waiting layout. Otherwise it ends recognition, and super is
        // never called here.
        val structure = findViewById<ConstraintLayout>(R.id.waiting_layout)
        if (structure.visibility == View.VISIBLE) {
            hideWaitingLayout()
        } else {
            onRecognitionDone()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any of the findViewById calls below.
        setContentView(R.layout.activity_class_room)


        ensureMediaVolume()

        val closeButton = findViewById(R.id.close_button) as RelativeLayout
        closeButton.setOnClickListener(
            ClickDispatcher(
                this,
                0
            )
        )

        val recordingListener = ClassRoomRecordingListener(this)

        val chattingViewListener = ClassRoomChattingListener(this)

        val freeTalkChattingView = (findViewById<View>(R.id.free_talk_chatting_view) as FreeTalkChattingView)
        freeTalkChattingView.chattingListener = chattingViewListener
        freeTalkChattingView.chattingFreeListener = recordingListener
        // The adapter is given the view's own chattingList, so changes to that list are what the
        // adapter displays.
        freeTalkChattingView.adapter = ChattingAdapterFreeTalk(
            freeTalkChattingView.context,
            freeTalkChattingView.chattingList,
            freeTalkChattingView.program,
            chattingViewListener
        )
        (freeTalkChattingView.findViewById(R.id.recycler_view) as RecyclerView).adapter =
            freeTalkChattingView.adapter
        (freeTalkChattingView.findViewById(R.id.recycler_view) as RecyclerView).layoutManager =
            CustomLayoutManager(freeTalkChattingView.context)

        val chattingView = (findViewById<View>(R.id.chatting_view) as ChattingView)
        chattingView.setListener(chattingViewListener)

        val bottomView = (findViewById(R.id.bottom_layout) as ClassRoomBottomView)
        bottomView.setListener(ClassRoomBottomListener(this))

        val setpButtonlayout = findViewById<ClassRoomStepButtonView>(R.id.step_button_layout)
        setpButtonlayout.setListener(StepButtonListener(this))

        val waitingLayout = findViewById<ConstraintLayout>(R.id.waiting_layout)
        waitingLayout.setOnTouchListener(TouchConsumer())
        findViewById<ButtonNotoSansBold>(R.id.waiting_layout_restart).setOnClickListener(SwitchClickListener(this, 0))

        val waitingImage = findViewById<ImageView>(R.id.waiting_image)
        loadImageInto(waitingImage, R.drawable.animation_emotion_sleep_half)

        (findViewById<View>(R.id.emotion_layout) as EmotionImageView).setResultCallback(
            emotionClickListener
        )
        (findViewById<View>(R.id.free_talk_emotion_layout) as EmotionImageView).setResultCallback(
            emotionClickListener
        )

        // The score checkbox always starts unchecked. A failure here is logged and does not stop
        // setup.
        try {
            (findViewById<View>(R.id.checkbox_score) as CheckBox).setChecked(false)
        } catch (ie: java.lang.Exception) {
            AppLog.logException(ie)
        }

        var okToRun = false
        try {
            okToRun = checkPermissions(requiredPermissions) == 0
        } catch (ie: java.lang.Exception) {
            AppLog.logException(ie)
            // If the permission check itself throws, setup proceeds as if permissions were
            // granted.
            okToRun = true
        }
        if (!okToRun) {
            // The second check lets a permission granted since the first check go straight to
            // onPermissionGranted.
            if (checkPermissions(requiredPermissions) != 0) {
                requestPermissions(requiredPermissions, permissionRequestCode)
            } else {
                onPermissionGranted()
            }
        } else {
            onPermissionGranted()
        }
    }
}
