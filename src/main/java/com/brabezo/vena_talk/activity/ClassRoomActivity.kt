/*
 * Runs a lesson screen in which a bot and the learner take spoken turns over steps 1, 2 and 3,
 * where step 4 shares step 3's data. Bot replies come from step-specific fetch helpers. Each reply
 * is added to the chatting view and to studyData, then spoken through TtsManager. The TtsListener
 * callbacks post messages to mHandler, which switches the bottom bar, the step buttons and input
 * blocking on the main thread. Recorded speech goes through SelvySTTManager: its callback scores
 * the recognized text against sentencesToSpeak and either records the answer and calls
 * sendUserMessage or hands a miss to advanceOrRetry. Startup runs onCreate, then the permission
 * check, parseIntentExtras, optional tutorial images and initData, which builds the speech
 * managers and launches InitDataCoroutine.
 */
package com.brabezo.vena_talk.activity

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.CheckBox
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.STT.STTResultCallBack
import com.brabezo.vena_talk.STT.selvas.SelvyUtil
import com.brabezo.vena_talk.STT.selvas.stt.STTResultFinish
import com.brabezo.vena_talk.STT.selvas.stt.SelvySTTManager
import com.brabezo.vena_talk.database.AppDatabase
import com.brabezo.vena_talk.gateway.response.ResponseAnalysis
import com.brabezo.vena_talk.gateway.response.ResponseBotMessage
import com.brabezo.vena_talk.model.ItemChattingHint
import com.brabezo.vena_talk.model.ItemChattingMessage
import com.brabezo.vena_talk.model.ItemCompareResult
import com.brabezo.vena_talk.model.ItemHint
import com.brabezo.vena_talk.model.ItemStep
import com.brabezo.vena_talk.model.ItemStudyLog
import com.brabezo.vena_talk.view.ChattingView
import com.brabezo.vena_talk.view.ClassRoomBottomView
import com.brabezo.vena_talk.view.ClassRoomStepButtonView
import com.brabezo.vena_talk.view.EmotionImageView
import com.brabezo.vena_talk.view.FreeTalkChattingView
import app.coroutine.CommonActivity
import app.coroutine.ClassRoomCompletedListener
import app.coroutine.DialogDismissListener3
import dialog.ConnectionAlertDialog
import dialog.SummaryReportDialog
import dialog.FreeTalkCompletedDialog
import dialog.ConfirmDialog
import dialog.PlaySpeedSheet
import app.tts.TtsManager
import app.tts.TtsListener
import app.fileutil.AppLog
import util.SentenceComparer
import app.core.AppConfig
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.regex.Pattern
import android.util.Log
import androidx.constraintlayout.widget.ConstraintLayout
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.brabezo.vena_talk.database.entity.StudySubmitData
import com.brabezo.vena_talk.gateway.APIClient
import com.brabezo.vena_talk.gateway.BrabezoAI
import com.brabezo.vena_talk.gateway.request.RequestStudentFirst
import com.brabezo.vena_talk.gateway.response.ResponseMessage
import com.brabezo.vena_talk.model.ItemGradeScale
import com.brabezo.vena_talk.view.ProgressPoint
import app.coroutine.DialogDismissListener
import app.coroutine.PreparationAnimationListener
import app.coroutine.PreparationAnimationListener2
import app.chat.ChattingListRunnable
import app.chat.FreeTalkLogRunnable
import app.fileutil.FileUtils
import app.fileutil.NetworkChecker
import java.io.File
import java.util.ArrayList
import java.util.Random
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import android.app.Activity
import com.brabezo.vena_talk.view.AnimationTalkEmotion
import app.coroutine.ClassRoomSecondActionListener
import util.TextMatcher
import kotlinx.coroutines.delay
import com.brabezo.vena_talk.model.ItemChatting
import com.brabezo.vena_talk.view.ProgressWidget
import java.util.Calendar
import androidx.recyclerview.widget.RecyclerView
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import app.action.AddChattingRunnable
import app.action.FreeTalkTrimRunnable
import app.chat.ChattingClearRunnable
import app.chat.ChattingTrimRunnable
import app.chat.FreeTalkUpdateRunnable
import app.chat.StepButtonUpdateRunnable
import app.coroutine.ClassRoomBottomListener
import app.coroutine.ClassRoomChattingListener
import app.coroutine.ClassRoomRecordingListener
import app.coroutine.ClickDispatcher
import app.coroutine.StepButtonListener
import app.coroutine.SwitchClickListener
import app.coroutine.TouchConsumer
import app.keyword.KeySentenceRunnable
import com.brabezo.vena_talk.model.ChattingAdapterFreeTalk
import com.brabezo.vena_talk.ui.ButtonNotoSansBold
import com.brabezo.vena_talk.ui.CustomLayoutManager
import kotlin.jvm.internal.Ref
import app.coroutine.ClassRoomClickListener
import app.coroutine.ClassRoomDialogListener
import app.coroutine.GuideStepClickListener
import app.coroutine.IndexedClickListener
import app.coroutine.PauseLogUploadCoroutine
import android.text.Html
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import dialog.PointClickListener
import dialog.RetryClickListener
import app.fileutil.Utils
import app.fileutil.CompareResult
import app.chat.SummaryItemView
import com.brabezo.vena_talk.ui.VenaProgressView as ClassRoomProgressView
import app.fileutil.AppLog.logException
import app.fileutil.AppLog.logInfo
import app.fileutil.AppLog.logUserInfo
import app.sync.Synchronizer
import app.coroutine.TalkChangeTask
import app.coroutine.ClassRoomConfirmListener
import app.coroutine.InitDataCoroutine
import app.coroutine.ScoreUploadTask
import app.coroutine.FreeTalkFirstCoroutine
import app.coroutine.doStep01Start
import app.coroutine.doStep02Start
import app.coroutine.step03StartTask
import app.coroutine.doUploadStep03StudyData
import app.coroutine.userFirst02NextCoroutine

//클래스룸 화면
class ClassRoomActivity : CommonActivity() {

    var viewCache = LinkedHashMap<Int, View>()

    /**
     * counter exposes mCounter, the number nextCounter pre-increments to index each new chatting
     * item. startStep resets it to 0, so the first item of every step gets index 1. The TTS
     * manager also receives that index as the message id when a line is spoken.
     */
    var counter: Int get() = mCounter; set(value) { mCounter = value }
    /**
     * Latest bot response; mBotMessage is an alias of it. While it is null, step01Next, step02Next
     * and step03Next return without doing anything, so no turn can be requested before the first
     * bot message is set. Several helpers read it with !!, so they assume an exchange has already
     * started.
     */
    var botMessage: ResponseBotMessage? = null
    /**
     * Set once per step when step02Next replaces a finished reply with a turn-change prompt, so a
     * second finished reply is spoken instead of switching again. startStep clears it, and
     * refreshChattingState clears or sets it when a turn change is undone or redone.
     */
    var hasSwitchedToFreeTalk = false
    /**
     * Created by initSttManager. The mSTTManager accessor reads this field with !!, so code that
     * may run before initialisation checks this nullable field first, as stopSttAndTts and
     * onDestroy do.
     */
    var sttManager: SelvySTTManager? = null
    var summaryShown = false
    /**
     * Null until initTtsManager runs. Every speak path checks this field before using the
     * mTTSManager accessor, which throws when the manager is missing.
     */
    var ttsManager: TtsManager? = null  //aws polly
    /**
     * Failed recognition attempts for the current turn. advanceOrRetry allows maxAttemptCount of
     * them with a guide and then sends an empty answer. sendUserMessage, refreshChattingState and
     * startStep reset it, and step 3 keeps it at 0.
     */
    var attemptCount = 0
    var isBotReplyPending = false
    /**
     * Set when onRecognitionDone closes step 3. onPause uploads the pause log only when it is set,
     * onStepComplete skips the point animation when it is set, and canStepBack returns it.
     * startStep clears it.
     */
    var hasStarted = false
    /**
     * Connection dialog. Each place that shows one first dismisses the previous instance and then
     * replaces it, so at most one of these dialogs is on screen at a time.
     */
    lateinit var alertDialog: ConnectionAlertDialog
    /**
     * recordState of the bottom bar, saved by the msgTtsStart handler when speech begins. The
     * msgTtsStop handler resets it to 0 when it was 2000 and the progress bar is not full.
     */
    var savedRecordingState = 0
    var stepReady = false
    /**
     * Index of the next tutorial image for the guide click handlers. startStep resets it to 0, and
     * currentTurn and showStepGuideImage read and advance the same value.
     */
    @JvmField var currentTurnCount = 0
    /**
     * Nullable view of mConfirmDialog. It reads null until the lateinit field is set, and
     * assigning null leaves the stored dialog unchanged.
     */
    var confirmDialog: ConfirmDialog? get() = if (::mConfirmDialog.isInitialized) mConfirmDialog else null; set(value) { if (value != null) mConfirmDialog = value }
    /**
     * getPlaySpeedDialog reads this with !!, so onDestroy calls it only when this field is
     * non-null.
     */
    var feedbackController: PlaySpeedSheet? = null
    /**
     * Set by sendUserMessage before each request. When a fetch returns null while this is set, the
     * step's Next method clears it and repeats the request once without a dialog. A second null
     * then shows the connection dialog.
     */
    var isRetrying = false
    var errorCount = 0
    /**
     * When true, endStep still writes step 1's study log but skips uploading it.
     */
    var isSessionPaused = false
    var startTime = 0L
    var endTime = 0L
    var stepStartTime = 0L
    var stepEndTime = 0L
    var recordStartTime = 0L
    var recordEndTime = 0L
    var pauseTime = 0L
    var retryCount = 0
    var showPointIcon = false
    var lastClickTime = 0L
    var chattingBlocked = false
    /**
     * Cleared by resumeCommon. When it is set, endStep writes step 2's study log but does not
     * upload it; mIsPaused is an alias.
     */
    var isPaused = false

    /**
     * Start of the lesson in epoch seconds. createSessionId sets it, and initData sets it again.
     * Both saveStudyLog versions subtract it from the current second to get study_time.
     */
    var mStartTime: Long = 0
    /**
     * Session id, the letter S followed by the current milliseconds; mSessionID is an alias.
     * Recognition results and timeouts whose ticketId lacks it are ignored, and it names the saved
     * study-log JSON file. startStep and restartSession replace it.
     */
    var lastProgram: String = createSessionId()
    /**
     * The step being played. It holds the same object as mStep1, mStep02 or step03, so writes
     * through it, such as currentTurn or step_complete, change that step's own data.
     */
    var currentStep: ItemStep = ItemStep()
    /**
     * Per-session logs that saveStudyLog writes into the study-log file. Every entry's
     * page_order_seq is its list size plus one at insertion, so the numbering is 1, 2, 3 in
     * arrival order. startStep replaces serverData and studyData with empty lists.
     */
    var evaluationData = arrayListOf<ItemStudyLog.Evaluation_data>()
    var serverData = arrayListOf<ItemStudyLog.Server_data>()
    var studyData = arrayListOf<ItemStudyLog.Study_data>()
    /**
     * Alias of scoreList, the five running score entries that updateScores adds to and that
     * saveStudyLog grades.
     */
    var scores: ArrayList<ResponseAnalysis.Score> get() = scoreList; set(value) { scoreList = value }
    /**
     * TTS rate last applied by setVoiceSpeed. It starts at AppConfig.passScoreLow and is also
     * pushed to the bottom bar's speed display.
     */
    @JvmField var voiceSpeed: Int = AppConfig.passScoreLow
    /**
     * Sentences the learner is expected to say. onHint fills it with up to two hint texts,
     * step01Next with the bot's response, and refreshChattingState with the prompt being retried.
     * onResultFinish scores recognized text against each entry.
     */
    var sentencesToSpeak = arrayListOf<String>()
    /**
     * Last recognized learner text. advanceOrRetry uses it to pick the nearest expected sentence
     * when retries run out.
     */
    var userText = ""
    /**
     * The finished step-2 reply saved when step02Next swaps in a turn-change prompt.
     * refreshChattingState puts it back into botMessage when that turn change is undone.
     */
    var previousBotMessage = ResponseBotMessage()
    /**
     * Step data for steps 1, 2 and 3. startStep points currentStep at one of them, and step03 also
     * serves step 4.
     */
    var mStep1 = ItemStep()
    var mStep02 = ItemStep()
    var step03 = ItemStep()
    /**
     * onPlay shows the microphone guide toast on its first call only, and only when step 1 is
     * current.
     */
    var isFirstPrompt = true

    /**
     * IO dispatcher for the blocking fetch in step03Next and for uploadStudyData.
     */
    val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * Main-thread scope for the UI flows; uiScope and mainScope are aliases. initChattingView and
     * onDone cancel and replace it, which also cancels any job still running in it, including step
     * fetches and delays.
     */
    var coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    var secondaryScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    var contextScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * Queue of intro lines. speakMessageQueue removes and speaks the head on each call, and
     * onMessage calls it again while entries remain, so the queue drains one line per TTS
     * callback.
     */
    var pendingMessages: ArrayList<String> = arrayListOf()
    /**
     * Lazy, so the database is opened only on first use through database, getDatabase or
     * saveSubmitData.
     */
    val databaseHolder = lazy { AppDatabase.getInstance(this) }

    var courseId = ""
    /**
     * Alias of levelCode.
     */
    var classId: String get() = levelCode; set(value) { levelCode = value }
    var lessonTitle = ""
    var lessonSubtitle = ""
    /**
     * When true, a step-1 answer is logged and sent as the expected sentence instead of the
     * recognized text.
     */
    var isShadowingMode = true

    // 핸들러 메시지 종류
    val msgTtsStart = 2000
    val msgTtsStop = 3000
    val msgRecordProgress = 4000
    /**
     * Handler codes. msgStepReady and msgStepStart go through postStepMessage with a 500 ms delay
     * and carry the step that was current when they were posted. The handler ignores them if the
     * step has changed by then.
     */
    val msgStepReady = 5000
    val msgStepStart = 6000
    val firstStep = 1

    /**
     * TtsListener that the TTS manager calls back into. Most callbacks return at once when the
     * activity is finishing. onDone and onStop post msgTtsStop before that check, so the handler
     * still clears the speaking state while the screen closes.
     */
    private val hintListener: TtsListener = object : TtsListener {
        override fun onFinish() {
            if (isFinishing) return
            // After a hint finishes, a type-5 message is appended, the topic progress bar is
            // filled, and the bottom bar is set to state 1000 with the next button.
            // isLastMessageTypeFive looks for this message type.
            val message = ItemChattingMessage(nextCounter(), 5, "", "", "", "", "", "", 1, "", "")
            addChatting(message, currentStep)
            val progressView = findView<ClassRoomProgressView>(R.id.topic_progress)
            // Setting currentProgress to maxProgress makes isProgressComplete true on steps 1 and
            // 2. Every isWaitingForResponse check then reads it as true.
            progressView.currentProgress = progressView.maxProgress
            progressView.setProgress(progressView.currentProgress)
            findView<ClassRoomBottomView>(R.id.bottom_layout).setRecordingState(1000, isLastStepEnabled())
            findView<ClassRoomBottomView>(R.id.bottom_layout).showNextButton(!isLastStepEnabled())
        }

        override fun onStart(messageID: String?) {
            if (isFinishing) return
            AppLog.logInfo("PollyManager onStart messageID : $messageID")
            // The id goes to mHandler so the view changes run on the main thread. messageID must
            // not be null here because it is unwrapped with !!.
            sendMessage(msgTtsStart, 0, messageID!!)
        }

        override fun onMessage() {
            if (isFinishing) return
            AppLog.logInfo("onMessage ")
            // Speaks the next queued intro line. speakMessageQueue removes that line from the
            // list, so each callback moves one line forward.
            if (pendingMessages.size > 0) speakMessageQueue(pendingMessages)

        }

        override fun onDelay() {
            if (isFinishing) return
            //딜레이
            coroutineScope.launch { OnNextMessageDelay(this@ClassRoomActivity)() }
        }

        override fun onPlay() {
            if (isFinishing) return
            if (isFirstPrompt) {
                isFirstPrompt = false
                if (currentStep.step == 1) {
                    showDefaultToast(getString(R.string.toast_guide_microphone))
                }
            }
        }

        override fun onReady() {
            if (isFinishing) return
            sendStepMessage(msgStepReady)
        }

        override fun onDone() {
            // Posted before the finishing check, so the msgTtsStop handler also runs when the
            // activity is closing.
            sendMessage(msgTtsStop, 0, "")
            if (isFinishing) return
            //키워드
            if (isFreeTalkMode()) {
                // AI mode
                val viewAI = findView<ChattingView>(R.id.chatting_view)
                var isChattable = false // 채팅 가능 변수
                for (i in viewAI.chattingList.indices.reversed()) { // 마지막 메시지부터 확인해서 처음 만나는 완료된 메시지가 key 이면 채팅 가능
                    val item = viewAI.chattingList[i]
                    if (item is ItemChattingMessage) {
                        // A message counts as completed when its progress is visible or it has
                        // text. The scan stops at the first such message, so an older key act does
                        // not count.
                        if (!item.invisibleProgress || item.text.isNotEmpty()) {
                            if (item.step1Act == "key") isChattable = true
                            break
                        }
                    }
                }
                // The scope is cancelled and replaced before launching, so only one
                // OnNextMultiTurn runs at a time. isWaitingForResponse here is isProgressComplete;
                // when it is true the bar goes to 1000 with the next button.
                if (isChattable && !isWaitingForResponse()) { // 입력된 값이 있고 요청중이 아니라면
                    coroutineScope.cancel()
                    coroutineScope = CoroutineScope(Dispatchers.Main)
                    coroutineScope.launch { OnNextMultiTurn(this@ClassRoomActivity)() }
                } else if (isWaitingForResponse()) {
                    findView<ClassRoomBottomView>(R.id.bottom_layout).setRecordingState(
                        1000,
                        isLastStepEnabled()
                    )
                    findView<ClassRoomBottomView>(R.id.bottom_layout).showNextButton(!isLastStepEnabled())
                }
            } else {
                // Other steps re-arm recording with state 2000 when a recording item is last and
                // progress is not full. When progress is full they show the next button instead.
                if (isRecording() && !isWaitingForResponse()) {
                    AppLog.logInfo("setRecordingState RECORD_VOLUME_READY")
                    findView<ClassRoomBottomView>(R.id.bottom_layout).setRecordingState(
                        2000,
                        isLastStepEnabled()
                    )
                } else if (isWaitingForResponse()) {
                    findView<ClassRoomBottomView>(R.id.bottom_layout).setRecordingState(
                        1000,
                        isLastStepEnabled()
                    )
                    findView<ClassRoomBottomView>(R.id.bottom_layout).showNextButton(!isLastStepEnabled())
                }
            }
            // On steps 3 and 4, once the turn count passes the grade scale's maximum for this
            // level, the free-talk completed dialog is shown. Its point animation runs only when
            // pointValue is 0 and showPointIcon is false.
            if (isStep3or4()) {
                val currentTurn = step03.currentTurn
                val freeTalkMinTurn = step03.step_max_turns
                // The grade scale decides the maximum from classId and the summary scale, given
                // step_max_turns. For example, with a result of 8, the dialog appears from turn 9
                // on, because the test below is strictly greater.
                val maxTurn = AppConfig.gradeScale.getFreeTalkMaxTurn(
                    classId,
                    "summary",
                    freeTalkMinTurn
                )
                AppLog.logInfo("currentTurn : $currentTurn")
                AppLog.logInfo("freeTalkMinTurn : $freeTalkMinTurn")
                AppLog.logInfo("maxTurn : $maxTurn")
                if (currentTurn > maxTurn) {
                    if (!summaryShown) {
                        //summary ... 완료 팝업
                        val dialog = FreeTalkCompletedDialog(this@ClassRoomActivity)
                        dialog.setOnDismissListener(ClassRoomCompletedListener(this@ClassRoomActivity, 0))
                        if (!isFinishing) {
                            if (pointValue == 0L && !showPointIcon) {
                                AppLog.logInfo("포인트 애니매이션  showPointIcon : $showPointIcon")
                                val donutProgress = dialog.donutProgress
                                if (donutProgress != null) {
                                    donutProgress.visibility = View.VISIBLE
                                    dialog.donutProgress.startProgress(40, 60, null)
                                }
                            }
                            sound.playSound(8)
                            dialog.show()
                        }
                    }
                }
            } //summary 가 완료 되었는지 체크 완료 되었으면 화면에 팝업 띄어줌.
            // Input is unblocked after every finished utterance, once all the state changes above
            // are applied.
            setInputBlocked(false)
        }

        override fun onPrepare() {
            if (isFinishing) return
            if (!isWaitingForResponse()) {
                findView<ClassRoomBottomView>(R.id.bottom_layout).setRecordingState(
                    2000,
                    isLastStepEnabled()
                )
            }
        }

        // All three flags are unwrapped with !!, so a null from the TTS manager throws before the
        // finishing check. looping is only unwrapped and not used afterwards.
        override fun onHint(isStartState: Boolean?, isEndState: Boolean?, looping: Boolean?) {
            val startState = isStartState!!
            val endState = isEndState!!
            looping!!
            if (isFinishing) return
            val message = botMessage
            // Builds at most two hint items from next_options. Null ids become "0" and null texts
            // become empty. The same trimmed texts go into sentencesToSpeak, so recognition is
            // scored against exactly what the hints show.
            message?.let { // 만약 step별 (bot메시지 null 이 아니라면)
                val botList = arrayListOf<ItemHint>() //힌트리스트 생성
                userText = ""
                sentencesToSpeak.clear()
                if (it.getNext_options().size > 0) {
                    for (nextOption in it.getNext_options()) {
                        if (botList.size < 2) {
                            if (nextOption.comment_id == null) nextOption.comment_id = "0"
                            if (nextOption.text == null) nextOption.text = ""
                            botList.add(
                                ItemHint(
                                    nextCounter(),
                                    nextOption.comment_id,
                                    nextOption.text.trim(),
                                    ""
                                )
                            )
                            sentencesToSpeak.add(nextOption.text.trim())
                        }
                    }
                    val chattingHint = ItemChattingHint(
                        botList,
                        startState,
                        endState,
                        it.turnChange,
                        currentStep.step
                    )
                    // The clear is posted before the add, and both go to the UI thread in that
                    // order, so the new hint card follows the cleared item.
                    clearChatting()
                    addChatting(chattingHint, currentStep)
                }
            } ?: clearChatting() //위에가 아니라면 clear
        }

        override fun onNextTurn() {
            if (isFinishing) return
            // Unlike onDone, this launches OnNextMultiTurn in the existing coroutineScope without
            // cancelling it first.
            coroutineScope.launch { OnNextMultiTurn(this@ClassRoomActivity)() }
        }

        override fun onStop() {
            sendMessage(msgTtsStop, 0, "")
            if (isFinishing) return
            AppLog.logInfo("onStop AAAA: ")
            // Same bottom-bar choice as onDone for non-key cases. Input is unblocked only in the
            // two handled cases, so a stop with no recording item and incomplete progress leaves
            // input blocked.
            if (isRecording() && !isWaitingForResponse()) {
                findView<ClassRoomBottomView>(R.id.bottom_layout).setRecordingState(
                    2000,
                    isLastStepEnabled()
                )
                setInputBlocked(false)
            } else if (isWaitingForResponse()) {
                findView<ClassRoomBottomView>(R.id.bottom_layout).setRecordingState(
                    1000,
                    isLastStepEnabled()
                )
                findView<ClassRoomBottomView>(R.id.bottom_layout).showNextButton(!isLastStepEnabled())
                setInputBlocked(false)
            }
        }

        override fun onError(errorCode: Int, message: String?) {
            if (isFinishing) return
            sendMessage(msgTtsStop, 0, "")
            AppLog.logInfo("PollyManager onError : $message")
            setInputBlocked(false)
            // Error code 5 adds a slow-network entry to errorLog and shows the slow-network toast.
            // Every other code only posts msgTtsStop and unblocks input.
            if (errorCode == 5) {
                appendLog(getString(R.string.toast_slow_network) + "  msg : " + message)
                showDefaultToast(getString(R.string.toast_slow_network))
            }
        }
    }

    /**
     * Tapping an emotion view restarts the exchange when online and a recording item is last. It
     * stops recognition, clears the transient item, clears every isRetry flag in the current
     * step's list, renews the session id and calls step03Start. Offline, the connection-lost
     * dialog replaces any previous one.
     */
    private val emotionClickListener: EmotionImageView.ResultCallback =
        object : EmotionImageView.ResultCallback {
            override fun onResult() {
                // Ignored while isShowingDialog is true, which is the isTalkSystem flag that
                // setInputBlocked(true) sets.
                if (isShowingDialog) return
                if (FileUtils.isNetworkConnected(appContext)) {
                    if (isRecording()) {
                        clearRecordingState()
                        clearChatting()
                        if (currentStep.step != 3) {
                            val viewAI = findView<ChattingView>(R.id.chatting_view)
                            for (item in viewAI.chattingList) {
                                if (item is ItemChattingMessage) item.isRetry = false
                            }
                        } else {
                            val viewAI = findView<FreeTalkChattingView>(R.id.free_talk_chatting_view)
                            for (item in viewAI.chattingList) {
                                if (item is ItemChattingMessage) item.isRetry = false
                            }
                        }
                        // The new session id makes any late result from the stopped recognition
                        // fail the ticketId check in onResultFinish.
                        restartSession()
                        step03Start()
                    }
                } else {
                    if (::alertDialog.isInitialized) alertDialog.dismiss()
                    alertDialog = ConnectionAlertDialog(appContext)
                    alertDialog.setMessage(getString(R.string.alert_connection_is_lost))
                    alertDialog.setOnDismissListener(DialogDismissListener3.NONE)
                    if (!isFinishing) {
                        AppLog.logInfo("dialog.show 07")
                        alertDialog.show()
                    }
                }
            }
        }

    /**
     * Receives recognition events from SelvySTTManager. onResultFinish is the main path: it drops
     * results from older sessions, ends on a goodbye phrase, and scores the text against
     * sentencesToSpeak. On step 1 for non-low levels it also colors the expected sentence word by
     * word, then either records and sends the answer or hands a miss to advanceOrRetry.
     */
    private val sttResultCallback = object : STTResultCallBack {

        // 종료 인사 문장인지 확인
        fun isGoodbye(finish: STTResultFinish): Boolean {
            // Compares the whole upper-cased text with six fixed phrases, so extra words or
            // leftover punctuation make it fail. Any exception while parsing returns false.
            try {
                val message: String = SelvyUtil.resultParser(finish.analysisResult.result)
                val upper = message.uppercase(Locale.ROOT)
                return upper.contentEquals("VENA GOOD BYE") ||
                        upper.contentEquals("GOOD BYE VENA") ||
                        upper.contentEquals("BYE VENA") ||
                        upper.contentEquals("VENA BYE") ||
                        upper.contentEquals("BYE BYE VENA") ||
                        upper.contentEquals("VENA BYE BYE")
            } catch (e: Exception) {
                return false
            }
        }

        // 사용자 발화를 채팅과 학습 기록에 추가
        fun addUserMessage(textData: String) {
            AppLog.logInfo("retryLogID : $retryLogId")
            // The log id is retryLogId while a retry is pending, otherwise the current bot
            // message's chatLogId. This ties the learner's line to the bot line it answers.
            val logId: String = if (retryLogId.length > 0) {
                retryLogId
            } else {
                val message = botMessage
                if (message != null) message.chatLogId else ""
            }
            AppLog.logInfo("mBotMessage!!.chatLogId, " + botMessage!!.chatLogId)
            AppLog.logUserInfo("스터디 로그 아이디 이전 봇이 말한 로그아이디. : $logId")
            // Type 3, state 2 message. The same text goes into studyData with is_student 1 and the
            // next page_order_seq, so popLastChattingText and removeLastStudyData can undo both
            // together.
            val message = ItemChattingMessage(nextCounter(), 3, "", "", textData, "", logId, "", 2, "", "")
            val studyLog = ItemStudyLog().Study_data()
            studyLog.is_student = 1L
            studyLog.page_order_seq = studyData.size + 1L
            studyLog.study_code = "study"
            studyLog.text_data = textData
            studyLog.audio_data = audioData
            studyData.add(studyLog)
            addChatting(message, currentStep)
            clearChatting()
        }

        override fun onCancel() {
        }

        override fun onMidResult(szResult: String) {

        }

        // Picks state 2000 when a recording item is last and progress is not full, else 1000.
        // finishSttCycle then posts the end-of-recognition update for the current step's view.
        override fun onStop() {
            if (isFinishing) return
            AppLog.logInfo("mOnSTTManagerListener onStop BBBB: ")
            if (isRecording() && !isWaitingForResponse()) {
                AppLog.logInfo("mOnSTTManagerListener onStop CCCC: ")
                findView<ClassRoomBottomView>(R.id.bottom_layout).setRecordingState(2000, isLastStepEnabled())
            } else {
                AppLog.logInfo("mOnSTTManagerListener onStop DDDD: ")
                findView<ClassRoomBottomView>(R.id.bottom_layout).setRecordingState(1000, isLastStepEnabled())
            }
            finishSttCycle()

        }

        override fun onUpdate(percent: Int) {
            AppLog.logInfo("progress : $percent")
            if (isFinishing) return
            // The percent travels as arg1 so the gauge is updated on the main thread.
            sendMessage(msgRecordProgress, percent, "")
        }

        // Errors are checked in order. BEFORE counts a failed attempt with the ai_hello_you_there
        // guide and returns early. RECORED and error code 429 show the service dialog, and
        // TIME_OUT with 406 shows the slow-network toast. Code -2 shows the connection-lost dialog
        // only while the bar is in state 3000. Every path except BEFORE ends with finishSttCycle.
        override fun onError(errorId: Int, errorMsg: String, errorCode: Int) {
            if (isFinishing) return
            if (errorId == STTResultCallBack.ERROR_STT.BEFORE.ordinal) {
                advanceOrRetry(getString(R.string.ai_hello_you_there), 1001)
                return
            }
            if (errorId == STTResultCallBack.ERROR_STT.RECORED.ordinal) {
                showProgressDialog(
                    getString(R.string.alert_service_connection_failed),
                    errorMsg, "[RECORED]\nDevice Record Fail"
                )
            } else if (errorId == STTResultCallBack.ERROR_STT.TIME_OUT.ordinal) {
                if (errorCode == 406) {
                    appendLog(getString(R.string.toast_slow_network) + "  msg : " + errorMsg)
                    showDefaultToast(getString(R.string.toast_slow_network))
                }
            } else if (errorCode == 429) {
                showProgressDialog(
                    getString(R.string.alert_service_connection_failed),
                    errorMsg, "[RES_BUSY]\nChannel allocation fail"
                )
            } else if (errorCode == -2) {
                if (findView<ClassRoomBottomView>(R.id.bottom_layout).recordState
                    == 3000
                ) {
                    if (::alertDialog.isInitialized) alertDialog.dismiss()
                    alertDialog = ConnectionAlertDialog(appContext)
                    alertDialog.setContent(
                        getString(R.string.alert_connection_is_lost),
                        errorMsg, "[RES_ONFAIL]"
                    )
                    // Dismissal runs ClassRoomCompletedListener with this activity and 3.
                    alertDialog.setOnDismissListener(
                        ClassRoomCompletedListener(
                            this@ClassRoomActivity,
                            3
                        )
                    )
                    if (!isFinishing) {
                        alertDialog.show()
                    }
                }
            }
            finishSttCycle()
        }

        override fun onMessage(code: Int) {
            if (!isFinishing && code == 1000) {
                appendLog(getString(R.string.toast_slow_network) + "  message time out")
                showDefaultToast(getString(R.string.toast_slow_network))
            }
        }

        override fun onResult(szResult: String?) {
            if (isFinishing) return
            AppLog.logInfo("szResult : String : " + szResult)
        }

        override fun onResultFinish(pResult: STTResultFinish, progress: Double) {
            if (isFinishing) return
            // The ticketId must contain the current session id. Results from a session replaced by
            // startStep or restartSession are logged and dropped.
            if (!pResult.ticketId.contains(lastProgram)) {
                AppLog.logInfo(
                    "mSessionID : " + lastProgram +
                            "   pResult.ticketId: " + pResult.ticketId
                )
                return
            }
            // Blank text or a NO_RESULT marker skips all scoring and takes the else branch at the
            // end, which counts a failed attempt with the ai_try_speaking guide.
            if (pResult.analysisResult.result.trim().isNotEmpty() &&
                !pResult.analysisResult.result.contains("NO_RESULT")
            ) {
                try {
                    // A goodbye phrase ends the recognition cycle, re-arms the bar when progress
                    // is not full, and opens the end dialog through onRecognitionDone instead of
                    // sending a turn.
                    if (isGoodbye(pResult)) {
                        finishSttCycle()

                        if (!isWaitingForResponse()) {
                            findView<ClassRoomBottomView>(R.id.bottom_layout).setRecordingState(
                                2000,
                                isLastStepEnabled()
                            )
                        }
                        onRecognitionDone()
                        return
                    }
                } catch (e: Exception) {
                    AppLog.logException(e)
                }


                val userOpinion = SelvyUtil.resultParser(pResult.analysisResult.result)
                var maxMatchedText: String = ""

                try {
                    AppLog.logUserInfo("학습 로그 : CompareResult : 발화한 문장. : $userOpinion")
                    for (sentence in sentencesToSpeak) {
                        AppLog.logUserInfo("학습 로그 : CompareResult : 말해야 하는 문장. (옵션): $sentence")
                    }
                } catch (e: Exception) {

                }

                userText = SelvyUtil.resultParser(pResult.analysisResult.result)

                val similarSentences: List<String> = sentencesToSpeak
                val targetSentence: String = userText

                var maxMatchRate = -1
                var bestMatch: CompareResult

                val trimmed = targetSentence.trim { it <= ' ' }.replace(".", "").trim { it <= ' ' }.replace("!", "").trim { it <= ' ' }.replace("?", "")

                var wordCount = 1 // 기본적으로 단어 하나로 카운트 시작

                try {
                    for (i in trimmed.indices) {
                        if (trimmed[i] == ' ') {
                            wordCount++ // 공백을 발견하면 단어 개수 증가
                        }
                    }
                } catch (e: Exception) {
                    wordCount = 1
                }
                val referenceScore = if (currentStep.step == 1) {
                    if (wordCount > 1) 50 else 40
                } else {
                    70
                }

                // Keeps the candidate with the highest matchRate. Ties keep the earlier candidate
                // because the comparison is strict, and the start of -1 lets any real score win. A
                // comparison that throws is logged and skipped.
                for (sentence in similarSentences) {
                    try {
                        bestMatch = SentenceComparer.instance.compare(sentence, targetSentence)
                        AppLog.logUserInfo("CompareTextToScore result.matchRate : " + bestMatch.matchRate)
                        if (maxMatchRate < bestMatch.matchRate) {
                            maxMatchRate = bestMatch.matchRate
                            maxMatchedText = sentence
                        }
                    } catch (e: Exception) {
                        AppLog.logException(e)
                    }
                }

                // Below the threshold the best candidate is discarded. A best rate of 65 on step
                // 2, where the threshold is 70, leaves maxMatchedText empty, and that later sends
                // steps 1 and 2 to advanceOrRetry.
                if (referenceScore > maxMatchRate) {
                    AppLog.logUserInfo("학습 로그 . referenceScore : " + referenceScore)
                    maxMatchedText = ""
                }

                AppLog.logUserInfo("학습 로그 : CompareResult 발화 문자열 비교 결과 : " + maxMatchedText + " :  analysisResult.score 발화 정확도 : " + pResult.analysisResult.score + " :  발화 텍스트 : " + pResult.analysisResult.result)


                // Step 1 on a non-low level: each word of the expected sentence is colored by
                // whether the learner said it, and the result is written as a study-log message.
                if (isFreeTalkMode()) {
                    val spoken = SelvyUtil.resultParser(pResult.analysisResult.result)

                    if (spoken.length > 0 && sentencesToSpeak.size > 0) {
                        val comparer = SentenceComparer.instance
                        val sentence = getCurrentSentence()
                        // Sentence info is loaded from the resource path once and then stays on
                        // the shared comparer instance.
                        if (comparer.sentenceInfo == null) {
                            comparer.sentenceInfo =
                                comparer.loadSentenceInfo(AppConfig.resourcePath + "sentence_info.json")
                        }
                        // The threshold is set on the shared instance on every pass, so later
                        // comparisons through SentenceComparer.instance also see 50.
                        comparer.matchThreshold = 50
                        val compareResults = ArrayList<ItemCompareResult>()

                        // 현재 문장과 발화를 단어 단위 편집 거리로 비교한다. 비교 도중 예외가 나면 문장의 모든 단어를 일치로 표시한다.
                        var compared = false
                        try {
                            val normalized = comparer.normalize(spoken)
                            // Both sides are split on single spaces. The spoken text is normalized
                            // first, and the expected sentence is used as it is.
                            val sentenceWords = Pattern.compile(" ").split(sentence)
                            val spokenWords = Pattern.compile(" ").split(normalized)
                            if (sentenceWords.isEmpty() || spokenWords.isEmpty()) {
                                compared = true
                            } else {
                                // 단어 수가 많은 쪽을 행으로 둔다
                                val referenceIsLonger = sentenceWords.size > spokenWords.size
                                // Equal counts put the spoken words in rows, because
                                // referenceIsLonger needs strictly more sentence words.
                                val rowWords = if (referenceIsLonger) sentenceWords else spokenWords
                                val colWords = if (referenceIsLonger) spokenWords else sentenceWords
                                val rows = rowWords.size
                                val cols = colWords.size
                                val current = IntArray(cols + 1)
                                // matrix keeps every row for the backtrack below. current holds
                                // the row being built, and diagonal carries the previous row's
                                // value at column c-1.
                                val matrix = Array(rows + 1) { IntArray(cols + 1) }
                                // First row and column hold plain insert and delete counts, so
                                // matrix[0][3] is 3 and matrix[2][0] is 2.
                                for (c in 0..cols) {
                                    current[c] = c
                                    matrix[0][c] = c
                                }
                                for (r in 0..rows) {
                                    matrix[r][0] = r
                                }
                                for (r in 1..rows) {
                                    var diagonal = current[0]
                                    val word = rowWords[r - 1]
                                    current[0] = r
                                    for (c in 1..cols) {
                                        val above = current[c]
                                        val cost = comparer.substitutionCost(colWords[c - 1], word)
                                        // Edit-distance step: the minimum of insert (left + 1),
                                        // delete (above + 1) and substitute (diagonal +
                                        // substitutionCost). For example, with rows I, am, fine
                                        // and columns I, fine, and equal words costing 0, the last
                                        // cell is 1, one deletion.
                                        current[c] = Math.min(Math.min(current[c - 1] + 1, current[c] + 1), diagonal + cost)
                                        matrix[r][c] = current[c]
                                        // above was read before current[c] was overwritten, so it
                                        // becomes the diagonal value for the next column.
                                        diagonal = above
                                    }
                                }

                                // 역추적으로 일치한 문장 단어의 위치를 모은다
                                val matched = ArrayList<Int>()
                                var steps = 0
                                var matchCount = 0
                                var deleteCount = 0
                                var substituteCount = 0
                                var insertCount = 0
                                var col = cols
                                var row = rows
                                // Walks from the bottom-right cell back to (0,0). The 100000-step
                                // cap bounds the loop even for iterations that continue without
                                // moving.
                                while ((row != 0 || col != 0) && ++steps <= 100000) {
                                    // In column 0 only upward moves remain. Each one counts as a
                                    // match when the cost is unchanged and as a delete otherwise.
                                    if (col == 0) {
                                        val up = row - 1
                                        try {
                                            val upCost = matrix[up][col]
                                            if (upCost == matrix[row][col]) {
                                                matchCount++
                                            } else {
                                                if (upCost != matrix[up][col]) continue
                                                deleteCount++
                                            }
                                            row = up
                                        } catch (e: Exception) {
                                        }
                                    } else {
                                        val up = row - 1
                                        val left = col - 1
                                        try {
                                            // Takes the smallest of the up, diagonal and left
                                            // neighbours. When it equals the current cell the move
                                            // is diagonal, counted as a match, and the word's
                                            // index is recorded.
                                            var best = matrix[up][col]
                                            val diagonalCost = matrix[up][left]
                                            var minCost = matrix[row][left]
                                            if (best > diagonalCost) best = diagonalCost
                                            if (best <= minCost) minCost = best
                                            if (minCost == matrix[row][col]) {
                                                // matched always holds positions in sentenceWords,
                                                // whichever side they were laid on: the row index
                                                // when the sentence is longer, the column index
                                                // otherwise. Prepending keeps the list in sentence
                                                // order.
                                                if (referenceIsLonger) {
                                                    if (rowWords.size > up) matched.add(0, up)
                                                } else if (colWords.size > left) {
                                                    matched.add(0, left)
                                                }
                                                matchCount++
                                                col = left
                                            } else {
                                                // Otherwise an insert to the left is preferred when
                                                // it gives the minimum, then a diagonal substitute,
                                                // then a delete upward.
                                                if (minCost == matrix[row][left]) {
                                                    insertCount++
                                                    col = left
                                                    continue
                                                }
                                                if (minCost != matrix[up][left]) {
                                                    if (minCost != matrix[up][col]) continue
                                                    deleteCount++
                                                } else {
                                                    substituteCount++
                                                    col = left
                                                }
                                            }
                                            row = up
                                        } catch (e: Exception) {
                                        }
                                    }
                                }
                                // Each sentence word is marked matched when its index appears in
                                // matched. compareResults keeps the sentence's word order.
                                for (i in sentenceWords.indices) {
                                    var match = false
                                    for (index in matched) {
                                        if (index == i) match = true
                                    }
                                    compareResults.add(ItemCompareResult(sentenceWords[i], match))
                                }
                                Math.round(
                                    matchCount.toDouble() / (matchCount + substituteCount + insertCount + deleteCount).toDouble() * 100.0
                                )
                                compared = true
                            }
                        } catch (e: Exception) {
                        }
                        // If the comparison threw before finishing, every expected word is shown
                        // as matched.
                        if (!compared && sentence.length > 0) {
                            for (word in Pattern.compile(" ").split(sentence)) {
                                compareResults.add(ItemCompareResult(word, true))
                            }
                        }

                        // Matched words get the green font tag and the rest the grey one, each
                        // followed by a space. [I: true, am: false] gives a green "I" and then a
                        // grey "am".
                        var html = ""
                        for (i in 0 until compareResults.size) {
                            if (compareResults[i].match) {
                                html = html + "<font color=\"#00b330\">" + compareResults[i].text + "</font> "
                            } else {
                                html = html + "<font color=\"#737579\">" + compareResults[i].text + "</font> "
                            }
                        }
                        // showHighlightedSentence stores this HTML in studyData and writes it into
                        // the chat message that has the current log id.
                        showHighlightedSentence(html)
                    }
                }

                // 일치하는 문장이 없으면 인식 실패로 처리한다. (프리토크 제외)
                if ((maxMatchedText.length > 0) == false && currentStep.step != 3) {
                    val userSpokeSentence = SelvyUtil.resultParser(pResult.analysisResult.result)

                    var similarSentencesStringBuilder = ""
                    try {
                        val arrayList: ArrayList<String> = sentencesToSpeak
                        for (i in arrayList.indices) {
                            similarSentencesStringBuilder += arrayList[i]
                        }

                        AppLog.logUserInfo("로그 :  발화 점수 미달로인한 인식 실패 : user : " + userSpokeSentence + "   option : " + similarSentencesStringBuilder)
                        appendLog2("UserMessage : " + userSpokeSentence + "   OptionMessage : " + similarSentencesStringBuilder)
                    } catch (e: Exception) {

                    }


                    // Steps other than 1 and 2 get no guide here and only end the cycle.
                    if (currentStep.step == 1) {
                        advanceOrRetry(getString(R.string.guide_step01), 1009)
                    } else if (currentStep.step == 2) {
                        advanceOrRetry(getString(R.string.guide_step02), 1000)
                    }
                    finishSttCycle()
                    return
                }

                var result = SelvyUtil.resultParser(pResult.analysisResult.result) // 사용자가 말한 발화(쉐도잉 체크)
                val analysisResult = pResult.analysisResult.score


                ////////// 학습 기록 부분
                if (currentStep.step == 1 && isShadowingMode) {
                    result = getCurrentSentence()
                } else if (currentStep.step == 2) {
                    result = maxMatchedText
                }

                try {
                    // The whole recognition result is stored as JSON in serverData with study code
                    // SR, in arrival order. A serialisation failure is logged and the turn
                    // continues.
                    val data = ItemStudyLog().Server_data()
                    data.data = JsonParser().parse(Gson().toJson(pResult)).asJsonObject
                    data.study_code = "SR"
                    data.element = "json"
                    data.page_order_seq = serverData.size + 1L

                    serverData.add(data)
                } catch (e: Exception) {
                    AppLog.logUserInfo(e.toString())
                }

                // Debug checkbox: appends a fixed test string to the text that is shown and sent.
                if (findView<CheckBox>(R.id.profanity).isChecked) {
                    result += "욕설욕설 XXX"
                }

                // With the score checkbox on, the chat line also shows the recognition score and
                // the matched candidate. Otherwise the learner line is added except on step 1 for
                // non-low levels, where the highlighted sentence takes its place.
                if (findView<CheckBox>(R.id.checkbox_score).isChecked) {
                    addUserMessage(result + "\n정확도: " + analysisResult + "  문자열: " + maxMatchedText)
                } else {
                    if (!isFreeTalkMode())
                        addUserMessage(result)
                }

                AppLog.logInfo("retryLogID 2 : $retryLogId")

                // The recognition score travels as the second argument, which sendUserMessage
                // names userTextEnglish, together with retryLogId.
                sendUserMessage(result, analysisResult
                    , retryLogId)
            } else {
                // No usable text: counts a failed attempt, stops the emotion animation and shows
                // the free-talk navigation button again.
                advanceOrRetry(getString(R.string.ai_try_speaking), 1009)
                clearSpeakingState()
                val viewAI = findView<FreeTalkChattingView>(R.id.free_talk_chatting_view)
                viewAI.setNavigationShowButton(true)
                finishSttCycle()
            }
        }

        // Recording started: hides the free-talk navigation button and sets state 3000, the state
        // onError checks before showing the -2 dialog.
        override fun onStart() {
            if (isFinishing) return
            AppLog.logInfo("mOnSTTManagerListener onStart BBBB: ")
            val viewAI = findView<FreeTalkChattingView>(R.id.free_talk_chatting_view)
            viewAI.setNavigationShowButton(false)

            findView<ClassRoomBottomView>(R.id.bottom_layout).setRecordingState(
                3000,
                isLastStepEnabled()
            )
        }

        override fun onStartTimeOut(ticketId: String) {
            if (isFinishing) return
            // Timeouts from older sessions are ignored, the same way results are.
            if (!ticketId.contains(lastProgram)) return
            advanceOrRetry(getString(R.string.ai_hello_you_there), 1001)
        }
    }

    /**
     * onDone shows the free-talk point animation only when this is 0.
     */
    var pointValue: Long = 1L
    var statusText = ""

    /**
     * Main-thread handler for messages posted by the TTS and STT callbacks. Each message is
     * handled inside a lock on the handler, and backPressListener returns this same object.
     */
    val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            synchronized(this) {
                val what = msg.what
                if (what == msgRecordProgress) {
                    if (!isFinishing) {
                        AppLog.logInfo("setRecordGaugeProgress : handleMessage")
                        findView<ClassRoomBottomView>(R.id.bottom_layout).setRecordGaugeProgress(msg.arg1)
                    }
                } else if (what == msgTtsStart) {
                    if (!isFinishing) {
                        findView<FreeTalkChattingView>(R.id.free_talk_chatting_view).setNavigationShowButton(false)
                        setSpeakingMessageId(msg.obj as String)
                        findView<ClassRoomStepButtonView>(R.id.step_button_layout).setAllBlockView(true)
                        savedRecordingState = findView<ClassRoomBottomView>(R.id.bottom_layout).recordState
                        findView<ClassRoomBottomView>(R.id.bottom_layout).setRecordingState(1000, isLastStepEnabled())
                        setInputBlocked(true)
                    }
                } else if (what == msgTtsStop) {
                    if (!isFinishing) {
                        clearSpeakingState()
                        findView<FreeTalkChattingView>(R.id.free_talk_chatting_view).setNavigationShowButton(true)
                        setSpeakingMessageId("")
                        findView<ClassRoomStepButtonView>(R.id.step_button_layout).setAllBlockView(false)
                        if (!isWaitingForResponse() && savedRecordingState == 2000) {
                            savedRecordingState = 0
                        }
                    }
                    setInputBlocked(false)
                } else if (what == msgStepReady) {
                    val obj = msg.obj
                    if (obj is ItemStep) {
                        if (currentStep.step == obj.step) {
                            sound.playSound(3)
                            sendStepMessage(msgStepStart)
                        }
                    }
                } else if (what == msgStepStart) {
                    val obj = msg.obj
                    if (obj is ItemStep) {
                        if (currentStep.step == obj.step) {
                            if (currentStep.step == 1) {
                                doStep01Start()
                            } else if (currentStep.step == 2) {
                                doStep02Start()
                            } else if (currentStep.step == 3) {
                                step03Start()
                            }
                        }
                    }
                    stepReady = true
                }
            }
        }
    }

    var freeTalkText = ""
    /**
     * Bot log id of the line being retried. addUserMessage and addStudyLogMessage prefer it over
     * the bot's chatLogId, and every successful fetch clears it.
     */
    var retryLogId = ""
    /**
     * Path of the last recording. retryRecording sets it, and each learner study line stores it.
     */
    var audioData = ""
    var mBotMessage: ResponseBotMessage? get() = botMessage; set(value) { botMessage = value }
    /**
     * Non-null accessor: reading it before initTtsManager throws.
     */
    var mTTSManager: TtsManager get() = ttsManager!!; set(value) { ttsManager = value }
    var isProgressQueued = false
    lateinit var mConfirmDialog: ConfirmDialog
    var mCounter = 0

    /**
     * Ids from the launching intent. saveStudyLog copies them into the log, and comId is step 3's
     * com id.
     */
    var mCurrentTopCorsId: Long = 0
    var mCurrentSemID: Long = 0
    var coursesDetailID: Long = 0
    var mLessonSeq: Long = 0
    var comId: Long = 0
    var gSeq: Long = 0

    var mSessionID: String get() = lastProgram; set(value) { lastProgram = value }
    var mCurrentStep: ItemStep get() = currentStep; set(value) { currentStep = value }

    var mEvaluationData2: ArrayList<ItemStudyLog.Evaluation_data> get() = evaluationData; set(value) { evaluationData = value }
    var mServerData: ArrayList<ItemStudyLog.Server_data> get() = serverData; set(value) { serverData = value }
    var mStudyData2: ArrayList<ItemStudyLog.Study_data> get() = studyData; set(value) { studyData = value }

    var sScoreList2: ArrayList<ResponseAnalysis.Score> = createScoreList()
    var mCurrentMessage2 = ResponseBotMessage()
    /**
     * mStartStep is step 2's object and mFinishSTep is step 3's. requestFirstStep and the static
     * saveStudyLog read them.
     */
    var mStartStep: ItemStep get() = mStep02; set(value) { mStep02 = value }
    var mFinishSTep: ItemStep get() = step03; set(value) { step03 = value }


    var ioScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    var coroutineScopeContext: CoroutineScope? = null
    /**
     * Alias of audioFolderName. Assigning null stores the string "null".
     */
    var mCurrentTopicCode: String? get() = audioFolderName; set(value) { audioFolderName = value.toString() }
    /**
     * Same object as mHandler. postStepMessage and sendMessage post through it.
     */
    val backPressListener: Handler get() = mHandler

    /**
     * Nullable view of mSummaryReportDialog, following the same rules as confirmDialog.
     */
    var summaryReportDialog: SummaryReportDialog? get() = if (::mSummaryReportDialog.isInitialized) mSummaryReportDialog else null; set(value) { if (value != null) mSummaryReportDialog = value }
    private var lastMessageTime: Long = 0
    private var backPressTime: Long = 0
    var mCurrentIsAlpha = false

    private var inputText = ""
    var uiScope: CoroutineScope get() = coroutineScope; set(value) { coroutineScope = value }
    private var uploadScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    private var audioFileName: String? = null
    private val mStepGuideHideId = 0
    private val emotionLayoutId = 0


    private var defaultFirstUtterance: String? = null
    private var lastLogId: String? = null

    /**
     * Cancels any earlier upload in uploadScope before launching the new one, so only the most
     * recent saved log keeps uploading.
     */
    fun doUploadStudyDataSkip(path: String, comId: Long) {
        uploadScope.cancel()
        uploadScope = CoroutineScope(Dispatchers.Main)

        AppLog.logInfo("doUploadStudyDataSkip 파일 전송 시작 : $path  com_id : $comId")

        uploadScope.launch { UploadStudyDataSkip(path, comId, this@ClassRoomActivity)(this) }
    }

    /**
     * Step-2 turn: shows a blank bot bubble, fetches the reply on ioDispatcher, then branches on
     * profanity, finished and the one-time turn switch. A null reply is retried once without a
     * dialog when isRetrying is set. A second null shows the connection dialog.
     */
    fun step02Next(userResponse: String, botResponse: String, userMessage: String) {
        if (mBotMessage != null) {
            uiScope.launch {
                addBlankBotMessage(this@ClassRoomActivity)
                val message = async(ioDispatcher) {
                    Step02BotMessage(this@ClassRoomActivity, userResponse, botResponse, userMessage).fetch()
                }.await()
                if (message != null) {
                    mBotMessage = message
                    retryLogId = ""
                    AppLog.logUserInfo("학습 로그 step02Next : $mBotMessage")
                    if (mBotMessage!!.is_profanity == "true") {
                        handleProfanity(this@ClassRoomActivity)
                    } else if (mBotMessage!!.is_finished == "true") {
                        AppLog.logInfo("mBotMessage!!.is_finished : " + mBotMessage!!.is_finished)
                        // isLastStep is true only for step 3 and above. On step 2 a finished reply
                        // for a low level therefore switches turns once, and a later finished
                        // reply, or one on a high level, is spoken with MODE_FINISHED when it has
                        // text.
                        if (!isLastStep()) {
                            if (isStep2Low() && !hasSwitchedToFreeTalk) {
                                // Switch the turn once: keep the finished message and ask the step's first question.
                                hasSwitchedToFreeTalk = true
                                previousBotMessage = mBotMessage!!
                                mBotMessage = ResponseBotMessage()
                                mBotMessage!!.turnChange = true
                                mBotMessage!!.setBotText(getTurnChangeMessage(this@ClassRoomActivity))
                                // The question is the step's first utterance when it is set,
                                // otherwise defaultFirstUtterance.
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
                        // A reply that does not finish the step is shown as a type-2 item with the
                        // step-02-end and topic-end flags, which also advances progress.
                        showBotMessage(this@ClassRoomActivity, mBotMessage!!, false, true, true)
                    }
                    isRetrying = false
                    // Scores are added only when a reply arrived, after the branches above.
                    updateScores(mBotMessage!!)
                } else if (isRetrying) {
                    // A retry was requested: try again without showing the error dialog.
                    isRetrying = false
                    step02Next(userResponse, botResponse, userMessage)
                } else {
                    // Dismissing the dialog repeats the same request, whichever button was
                    // pressed.
                    mConfirmDialog = showConnectionErrorDialog(this@ClassRoomActivity, "step02Next")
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

    /**
     * Stops the animation of whichever emotion view is visible, checking the step 1-2 view first,
     * the same way hideEmotionViews does.
     */
    fun hideVisibleEmotion() {
        if ((findView(R.id.emotion_layout) as EmotionImageView).visibility == View.VISIBLE) {
            (findView(R.id.emotion_layout) as EmotionImageView).stopAnimation()
            return
        }
        if ((findView(R.id.free_talk_emotion_layout) as EmotionImageView).visibility == View.VISIBLE) {
            (findView(R.id.free_talk_emotion_layout) as EmotionImageView).stopAnimation()
        }
    }


    private var cid: Long = 0
    private var turnCount: Int = 0
    private var step01Turn: String? = null
    private var step03Session: String? = null
    var mSTTManager: SelvySTTManager get() = sttManager!!; set(value) { sttManager = value }
    /**
     * advanceOrRetry allows this many failures with a guide. With 1, the first miss shows the
     * guide and the second sends an empty answer.
     */
    private val maxAttemptCount: Int = 1
    /**
     * Set to step03.step_complete when step03Next closes step 3. startStep resets it to 1.
     */
    private var lastTimestamp: Long = 0



    var mCurrentSentenceToSpeak: ArrayList<String> get() = sentencesToSpeak; set(value) { sentencesToSpeak = value }






    /**
     * Step-3 turn: sets the bar to 1000, waits 1.5 s, unblocks input, shows a blank bot bubble and
     * fetches the reply on coroutineDispatcher. Step 3 is closed when its turns are past the
     * limit, and then the reply is shown. Null replies follow the same one-silent-retry rule as
     * step02Next, and after that comes a dialog whose listener receives the same three arguments.
     */
    fun step03Next(
        userTextKoreanParam: String,
        userTextEnglishParam: String,
        logId: String
    ) {
        if (mBotMessage == null) return
        coroutineScope.launch {
            findViewById<ClassRoomBottomView>(R.id.bottom_layout).setRecordingState(
                1000,
                isStepEnabled()
            )
            // The delay runs inside coroutineScope, so replacing that scope during the wait drops
            // this turn.
            delay(1500L)
            onTurnReady()
            findViewById<FreeTalkChattingView>(R.id.free_talk_chatting_view).setNavigationShowButton(true)
            addBlankBotMessage()

            val message = async(
                coroutineDispatcher
            ) { Step03BotMessage(
                    this@ClassRoomActivity,
                    userTextKoreanParam,
                    userTextEnglishParam,
                    logId
                ).fetch() }.await()

            if (message != null) {
                mBotMessage = message
                retryLogId = ""

                if (logId.isNotEmpty()) {
                    logUserInfo("학습 스터디 로그  재전송을 위해 로그아이디 전송  : $logId")
                }

                if (mBotMessage!!.is_profanity == "true") {
                    handleProfanity()
                } else {

                    // A completed step is closed with step03 before the new bot message is
                    // handled, and its completion time is kept in lastTimestamp.
                    if (isStepCompleted) {
                        logInfo("완료 setStepComplete111")
                        lastTimestamp = step03.step_complete
                        endStep(step03)
                    }

                    if (mBotMessage!!.is_finished != "true") {
                        isStepCompleted
                    }

                    // Shown as a single turn that is a topic end, so it becomes a type-2 item and
                    // progress advances.
                    handleBotMessage(mBotMessage!!, true, false, true)
                }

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
                if (!this@ClassRoomActivity.isFinishing) mConfirmDialog.show()
            }
        }
    }

    /**
     * Stops only the visible emotion view, and the step 1-2 view wins when both are visible.
     */
    private fun hideEmotionViews() {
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


    /**
     * Routes the learner's answer by step. attemptCount is reset and isRetrying set before any
     * request, so one null reply is retried silently.
     */
    private fun sendUserMessage(userTextKorean: String, userTextEnglish: String, logId: String) {
        attemptCount = 0
        isRetrying = true
        when (currentStep.step) {
            1 -> {
                if (findViewById<CheckBox>(R.id.profanity).isChecked) {
                    // With the profanity checkbox on, a fixed test phrase is appended before
                    // sending.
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

                    // On step 2 a pending turn change sends through userFirst02NextCoroutine
                    // instead of step02Next, and the log id is not passed along.
                    if (mBotMessage!!.turnChange) {
                        if (mBotMessage == null) return
                        coroutineScope.launch { userFirst02NextCoroutine(
                                this@ClassRoomActivity,
                                userTextKorean,
                                userTextEnglish
                            )
                        }
                    } else {
                        step02Next(userTextKorean, userTextEnglish, logId)
                    }
                }

            }

            else -> {
                // Step 3 and any other step number go to step03Next.
                if (findViewById<CheckBox>(R.id.profanity).isChecked) {
                    step03Next(userTextKorean + " fuck you", userTextEnglish, logId)
                } else {
                    step03Next(userTextKorean, userTextEnglish, logId)
                }
            }
        }
    }

    /**
     * First expected sentence, or empty when there is none. On step 1 for non-low levels the list
     * holds one sentence, so this is the sentence being checked.
     */
    private fun getCurrentSentence(): String {
        try {
            if (mCurrentSentenceToSpeak.size > 0) {
                return mCurrentSentenceToSpeak[0]
            }
        } catch (e: Exception) {
            logUserInfo(e.toString())
        }
        return ""
    }

    /**
     * Stops recognition and speech when their managers exist, and stops the emotion animation.
     * startStep calls it before a new step begins.
     */
    fun stopSttAndTts() {
        if (sttManager != null) {
            mSTTManager.Stop()
            mSTTManager.finish(true)
        }
        if (ttsManager != null) {
            mTTSManager.stopVoice()
        }
        hideEmotionViews()
    }

    /**
     * Stops the waiting animation only while the waiting layout is visible and the context is an
     * activity that is not finishing.
     */
    fun stopWaiting() {
        if (findViewById<ConstraintLayout>(R.id.waiting_layout).visibility == View.VISIBLE) {
            try {
                if (appContext is Activity && !(appContext as Activity).isFinishing) {
                    if (img_target != null) {
                        img_target.onStop()
                    }
                }
            } catch (e: Exception) {
                logException(e)
            }
        }
    }

    /**
     * Used when a bot reply or queued line has empty text. It ends the recognition cycle, unblocks
     * the step buttons, counts a failed attempt with the recognition-failure guide and unblocks
     * input.
     */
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


    /**
     * Counts one failed attempt. While attempts remain, or on step 3, it shows the emotion and
     * toast and re-arms recording; step 3 resets the count so it never runs out. Otherwise it
     * records a fallback answer, sends an empty text with score "0" under retryLogId, and clears
     * retryLogId and the count.
     */
    fun advanceOrRetry(
        toastMessage: String,
        emotionType: Int
    ) {
        if (attemptCount < maxAttemptCount || currentStep.step == 3) {
            setEmotion(emotionType, currentStep)
            showDefaultToast(toastMessage)

            if (currentStep.step == 3) {
                attemptCount = 0
            } else {
                attemptCount++
            }

            // Recording is re-armed only while the progress bar is not full.
            if (!isWaitingForResponse()) {
                findViewById<ClassRoomBottomView>(R.id.bottom_layout).setRecordingState(
                    2000,
                    isStepEnabled()
                )
            }

        } else {

            findViewById<ClassRoomBottomView>(R.id.bottom_layout).setRecordingState(
                1000,
                isStepEnabled()
            )
            // Step 1 shows the bot's image instead of emotion 1002.
            if (currentStep.step != 1) {
                setEmotion(1002, currentStep)
            } else {
                setEmotionImage(mBotMessage!!.imageUrl)
            }

            // Step 1 on a non-low level: if the newest completed message has no user text yet, the
            // expected sentence is written in grey as the learner's line.
            if (isFreeTalkMode()) {
                val chattingView = findViewById<ChattingView>(R.id.chatting_view)
                var isCompleteFTalk = false
                if (chattingView.chattingList.size > 0) {
                    for (index in chattingView.chattingList.size - 1 downTo 0) {
                        val itemChatting = chattingView.chattingList[index]
                        if (itemChatting is ItemChattingMessage && (!itemChatting.invisibleProgress || itemChatting.step1Act.isNotEmpty())) {
                            if (itemChatting.userText.isNotEmpty()) {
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
                // Other cases: the expected sentence nearest to userText by TextMatcher becomes
                // the learner's line, or the no_text string when none scores. Ties keep the
                // earlier sentence.
                var resultText: String = ""

                var matchScore = -1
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
                if (resultText.isEmpty()) {
                    resultText = getString(R.string.no_text)
                }
                // A type-6 message, one of the types popLastChattingText removes when a turn is
                // undone.
                val chatting = ItemChattingMessage(nextCounter(), 6, "", "", resultText, "", "", "", 2, "", "")
                val data: ItemStudyLog.Study_data = ItemStudyLog().Study_data()
                data.is_student = 1L
                data.page_order_seq = studyData.size + 1L
                data.study_code = "study"
                data.text_data = resultText
                data.audio_data = audioData
                studyData.add(data)

                addChatting(chatting, currentStep)
            }

            hideChattingState()
            logInfo("retryLogID 3 : $retryLogId")
            // The empty answer goes out with score "0" under retryLogId, and both retryLogId and
            // the count are cleared right after.
            sendUserMessage(
                "",
                "0",
                retryLogId
            )
            retryLogId = ""
            attemptCount = 0
        }
    }

    /**
     * Read from whichever chatting view the current step uses; step 3 uses the free-talk view.
     */
    val prevBotMessageId: String get() {
        return if (currentStep.step != 3) {
            findViewById<ChattingView>(R.id.chatting_view).prevBotMessageID
        } else {
            findViewById<FreeTalkChattingView>(R.id.free_talk_chatting_view).prevBotMessageID
        }
    }


    /**
     * Stores the text as a learner line in studyData, replaces the text of the chat message that
     * has the matching log id, plays sound 6 and ends the recognition cycle.
     */
    private fun addStudyLogMessage(logText: String) {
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

    fun getSaveAudioFilePath(timestamp: Long): String {

        val userId = AppConfig.user.user_id
        val step = currentStep.step
        // Name is userId_step_millis.mp3, for example "u1_2_<millis>.mp3", stored under
        // mCurrentSemID/timestamp/audioFolderName.
        val fileName = "$userId${"_"}$step${"_"}${System.currentTimeMillis()}" + ".mp3"
        // The path is relative: the caller's timestamp names the middle folder, while the file
        // name uses a fresh clock reading.
        val filePath =
            "${mCurrentSemID}${File.separator}$timestamp${File.separator}$audioFolderName${File.separator}$fileName"
        logInfo(" getSaveAudioFilePath : $filePath")
        return filePath
    }

    private fun createSessionId(): String {
        // mStartTime is kept in seconds while the id uses milliseconds, read by a separate clock
        // call: 1,234,567 ms gives 1234 and "S1234567".
        mStartTime = System.currentTimeMillis() / 1000
        return "S" + System.currentTimeMillis()
    }

    /**
     * Only step 1 hides the talk icon inside the emotion view. addBlankBotMessage and
     * addPlaceholderMessage call it.
     */
    fun hideEmotionIcon() {
        if (currentStep.step == 1) {
            findViewById<EmotionImageView>(R.id.emotion_layout).findViewById<AnimationTalkEmotion>(R.id.image_icon).apply {
                visibility = View.GONE
                setDisplayEnabled(false)
            }
        }
    }

    /**
     * Closing the waiting layout stops its animation and unblocks input.
     */
    fun hideWaitingLayout() {
        findViewById<ConstraintLayout>(R.id.waiting_layout).visibility = View.GONE
        stopWaiting()
        onWaitingFinished()
    }








    var audioFolderName: String = ""
    var levelCode: String = ""
    var mCurrentTrackTypeCode: String = ""

    var mCurrentGSeq: Long get() = gSeq; set(value) { gSeq = value }
    var mCurrentTopicProgress: Int = 0

    var mCurrentStep01ComID: Long = 0L
    var mCurrentStep02ComID = 0L

    var mCurrentTrackTypeCodeAlpha = ""
    var mCurrentStudyOverSubmit: Boolean get() = isOverTimeSubmit; set(value) { isOverTimeSubmit = value }

    var hasHint = false

    val ttsListener: TtsListener get() = hintListener

    /**
     * Reads the lesson ids from the intent. Missing longs become 0, and missing strings become
     * "null" through toString. It then logs them and either shows a one-time tutorial sequence or
     * goes straight to initData.
     */
    fun parseIntentExtras() {
        audioFolderName = intent.getStringExtra("extra_topic_coed").toString()
        levelCode = intent.getStringExtra("extra_level_code").toString()
        mCurrentSemID = intent.getLongExtra("extra_sem_id", 0)
        mCurrentStep01ComID = intent.getLongExtra("extra_step_01_com_id", 0)
        mCurrentStep02ComID = intent.getLongExtra("extra_step_02_com_id", 0)
        comId = intent.getLongExtra("extra_step_03_com_id", 0)
        mCurrentTopCorsId = intent.getLongExtra("extra_top_cors_id", 0)
        mCurrentGSeq = intent.getLongExtra("extra_g_seq_id", 0)
        intent.getLongExtra("extra_topic_month", 0)
        mCurrentTopicProgress = intent.getIntExtra("extra_topic_progress", 0)
        mCurrentTrackTypeCode = intent.getStringExtra("extra_track_type_code").toString()

        try {
            mCurrentTrackTypeCodeAlpha = intent.getStringExtra("extra_track_type_code_alpha").toString()
            mCurrentIsAlpha = intent.getBooleanExtra("extra_track_type_is_alpha", false)
            mCurrentIsIvy = intent.getBooleanExtra("extra_track_type_is_ivy", false)
            AppLog.logInfo("mCurrentIsAlpha : " + mCurrentIsAlpha)
            AppLog.logInfo("mCurrentIsIvy : " + mCurrentIsIvy)
        } catch (e: Exception) {

        }
        // An empty alpha track code is replaced by AppConfig.EMPTY_DATA.
        if (mCurrentTrackTypeCodeAlpha.length == 0) {
            mCurrentTrackTypeCodeAlpha = AppConfig.EMPTY_DATA
        }
        mCurrentStudyOverSubmit = intent.getBooleanExtra("extra_study_over_time", false)
        mCurrentIsAllOpen = intent.getLongExtra("extra_is_all_open", 0)

        // Defaults to the low-step guide when the level data is unavailable
        var isLowStep = true
        try {
            isLowStep = AppConfig.userLevelData.isLowStep
        } catch (e: Exception) {
        }
        hasHint = isLowStep

        val currentTime: String =
            FileUtils.getCurrentTime()

        AppConfig.logText =
            AppConfig.logText + " / " + "<I>[" + currentTime + "]  " + "CurrentTopicCode : " + audioFolderName +
                    " CurrentLevelCode : " + levelCode +
                    " CurrentSemID : " + mCurrentSemID +
                    " mCurrentStep01ComID : " + mCurrentStep01ComID +
                    " mCurrentStep03ComID : " + comId +
                    " mCurrentStep02ComID : " + mCurrentStep02ComID +
                    " CurrentTopCorsId : " + mCurrentTopCorsId +
                    " CurrentGSeq : " + mCurrentGSeq

        AppLog.logInfo("initData  :   mCurrentStudyOverSubmit : " + mCurrentStudyOverSubmit)

        AppLog.logUserInfo("학습 로그  : " + AppConfig.logText)

        var mIsStepGuideShow = false

        try {
            // The guide is skipped once this level's flag is set: low levels check StepGuide and
            // high levels HighStepGuide. With hasHint true, StepGuide true gives false and
            // StepGuide false gives true.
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


            // currentTurnCount starts at 0 and each list has four images, so the guide is shown.
            // The flag is saved before showing, so it appears only once.
            if (stepImages.size > currentTurnCount) {


                if (hasHint) {
                    config.putBoolean("StepGuide", true)
                    showStepGuide(R.drawable.tutorial_step1_low_1)
                } else {
                    config.putBoolean("HighStepGuide", true)
                    showStepGuide(R.drawable.tutorial_step1_high_1)
                }

                val viewById = findView(R.id.step_guide_layout) as ConstraintLayout
                // Each tap shows the next guide image, then starts the lesson
                viewById.setOnClickListener {
                    if (stepImages.size > currentTurnCount) {
                        showStepGuide(stepImages[currentTurnCount])
                        // With four images, taps show the images at indices 0 to 3, and the fifth
                        // tap runs initData.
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

    /**
     * Clears the current step's chat list, replaces coroutineScope, sets the bar to 1000 and
     * blocks the step buttons. It then queues the step's intro lines and speaks the first;
     * onMessage speaks the rest.
     */
    fun initChattingView(step: Int) {

        if (currentStep.getStep() != 3) {
            val viewById = findView(R.id.chatting_view) as ChattingView
            viewById.clearChattingList()
        } else {
            val viewById = findView(R.id.free_talk_chatting_view) as FreeTalkChattingView
            viewById.clearLogList()
        }

        // Cancelling the old scope stops any turn still running from the previous step.
        this.coroutineScope.cancel()
        val scope = CoroutineScope(Dispatchers.Main)
        this.coroutineScope = scope

        scope.launch {
            val recordingView: ClassRoomBottomView =
                findView(R.id.bottom_layout) as ClassRoomBottomView

            recordingView.setRecordingState(1000, isStepEnabled())

            (findView(R.id.step_button_layout) as ClassRoomStepButtonView).setAllBlockView(true)


            if (step == 1) {
                // Removing the list from itself empties the queue before it is refilled.
                pendingMessages.removeAll(pendingMessages)
                val currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                val currentWeek: Int = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)

                val greeting: String
                AppLog.logInfo("currentHour : " + currentHour)
                AppLog.logInfo("currentWeek : " + currentWeek)

                // Greeting by hour and weekday: 5 to 11 is morning, 12 to 17 afternoon, 18 to 20
                // evening, and any other hour night. DAY_OF_WEEK 2 to 7 map to Monday to Saturday,
                // and 1 falls to the Sunday string. At 14:00 on a Wednesday (4) the result is
                // wednesday_afternoon.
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
                // Step 1 queues the greeting and then the intro. The greeting is spoken with
                // MODE_LIST and the last line with MODE_LIST_END.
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

    /**
     * Builds the recognizer against server 0, turns mid results on and sends every event to
     * sttResultCallback.
     */
    fun initSttManager() {
        mSTTManager = SelvySTTManager(APIClient.getServerUrl(0))
        mSTTManager.setMidResultType(true)
        mSTTManager.setResultCallback(sttResultCallback)
    }

    /**
     * Five entries starting at 0 in a fixed code order. updateScores matches them by code, and
     * saveStudyLog grades them.
     */
    fun createScoreList(): ArrayList<ResponseAnalysis.Score> {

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

    /**
     * Gets the shared TTS instance, attaches hintListener, sets up the client from AppConfig's
     * identity pool and region, and defaults the voice to "Ivy".
     */
    fun initTtsManager() {
        val instance = TtsManager.getInstance(this)
        mTTSManager = instance
        instance.listener = ttsListener
        instance.initPollyClient(AppConfig.identityPoolId, AppConfig.awsRegion)
        mTTSManager.setVoiceType("Ivy")
    }


    /**
     * 0 is View.VISIBLE, so a hidden progress view always counts as incomplete. Completion means
     * progressValue >= maxValue, e.g. 5 of 5 is true and 4 of 5 is false (step 3: past maxValue).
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
            // Its count includes the bot's opening line, so the talk is over only past maxValue
            // (as the widget's gauge and the summary check in onDone count it).
            val logLayout = findView(R.id.chat_progress_layout) as ProgressWidget
            return if (logLayout.getVisibility() == 0) {
                val progress = findView(R.id.chat_progress_layout) as ProgressWidget
                if (progress.progressValue > progress.maxValue) {
                    return true
                }
                return false
            } else {
                false
            }
        }
    }




    /**
     * True when the last item of the step's list is a hint, a talker-1 message, or a talker-2
     * message that still shows progress or has blank text. An empty list gives false. Step 3
     * checks the free-talk logList.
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
                    if (message.talker == 1 || message.talker == 2 && message.invisibleProgress || message.talker == 2 &&
                            message.text.trim() == ""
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
                    if (message.talker == 1 || message.talker == 2 && message.invisibleProgress || message.talker == 2 &&
                            message.text.trim() == ""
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


    var pendingCount = 0
    var isCompleted = false
    /**
     * Running scores for the step. startStep replaces the list, and saveStudyLog grades it.
     */
    var scoreList: ArrayList<ResponseAnalysis.Score> = createScoreList()
    var resultText: String? = null

    // Step 3 is the free talk step, which uses its own chatting view
    fun hasRetryMessage(): Boolean {
        // Steps 1 and 2 look only at the last item. Step 3 scans the whole log list for any
        // retried message.
        var hasRetry = false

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

    /**
     * True when the last item of the step's list is a type-5 message, the kind
     * hintListener.onFinish adds.
     */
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

    fun isStepEnabled(): Boolean
        {
            // Step 1 on a non-low level after a failed attempt gives false. Otherwise steps 1 and
            // 2 return true if any message in the list is marked isRetry. Step 3 needs a retried
            // talker-2 message with text while the recycler view is visible.
            if (isFreeTalkMode() && attemptCount > 0) {
                return false
            }

            if (currentStep.step != 3) {

                val chattingView = findView(R.id.chatting_view) as ChattingView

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

    /**
     * Reads the isTalkSystem flag that setInputBlocked sets, so it is true while input is blocked.
     */
    val isShowingDialog: Boolean
        get() = if (currentStep.step != 3) {
            val chattingView = findView(R.id.chatting_view) as ChattingView

            chattingView.isTalkSystem
        } else {
            val chattingView = findView(R.id.free_talk_chatting_view) as FreeTalkChattingView

            chattingView.isTalkSystem
        }

    /**
     * Steps 1 and 2 post a list update to the UI thread, while step 3 scrolls the free-talk view
     * directly.
     */
    fun refreshChattingList() {

        if (currentStep.step != 3) {

            val chattingView = findView(R.id.chatting_view) as ChattingView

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
        // Builds the step's log from the intent ids and that step's com id, grades scoreList and
        // sums score and star for displayed ranges. It writes the log to studyDir/<session
        // id>.json and returns the path without checking the write.
        val itemStudyLog = ItemStudyLog()
        itemStudyLog.sem_id = mCurrentSemID
        itemStudyLog.top_cors_id = mCurrentTopCorsId
        itemStudyLog.lv_cd = levelCode
        itemStudyLog.g_seq = gSeq

        // Step numbers other than 1 to 3 leave com_id at its default.
        if(step.step == 1) {
            itemStudyLog.com_id = mCurrentStep01ComID
        }
        else if(step.step == 2) {
            itemStudyLog.com_id = mCurrentStep02ComID
        }
        else if(step.step == 3) {
            itemStudyLog.com_id = comId
        }

        itemStudyLog.topic_code = audioFolderName
        itemStudyLog.topic_title = step.topic
        // The extra data here is an empty ResponseAnalysis; the step-3 overload stores the
        // server's analysis instead.
        itemStudyLog.setExtraDate(JsonParser().parse(Gson().toJson(ResponseAnalysis())).asJsonObject)

        // Seconds since the epoch, measured against mStartTime. With clientTime 1000 and
        // mStartTime 940, study_time is 60. A clock at or behind mStartTime gives 0, never a
        // negative value.
        val clientTime = System.currentTimeMillis() / 1000
        if (clientTime > mStartTime) {
            val gap = clientTime - mStartTime
            itemStudyLog.study_time = gap
            AppLog.logInfo("수업 진행 시간 초 : " + itemStudyLog.study_time)
        } else {
            itemStudyLog.study_time = 0
        }

        val rangeList = AppConfig.gradeScale.getRangeList(levelCode, "summary", scoreList)

        var totalStar: Long = 0
        var totalScore: Long = 0

        // The field is replaced by a new list, and the local of the same name holds each new
        // entry; this.evaluationData is the list being filled.
        evaluationData = ArrayList()

        var evaluationData: ItemStudyLog.Evaluation_data

        for (rangeScore in rangeList) {

            // Only ranges whose is_display is Y after trimming and upper-casing count, so " y "
            // counts too.
            val isDisplay = rangeScore.is_display.trim().uppercase(Locale.ROOT) == "Y"

            if (isDisplay) {

                totalScore += rangeScore.score
                totalStar += rangeScore.star

                evaluationData = ItemStudyLog().Evaluation_data()
                evaluationData.element = rangeScore.cd_code
                AppLog.logInfo("가온코드 : " + evaluationData.element)
                evaluationData.page_order_seq = this.evaluationData.size + 1.toLong()
                evaluationData.study_code = "evaluation"
                evaluationData.data = rangeScore.score.toLong()
                this.evaluationData.add(evaluationData)
            }
        }

        itemStudyLog.evaluation_data = this.evaluationData
        itemStudyLog.SR_data = serverData
        itemStudyLog.study_data = studyData

        itemStudyLog.total_score = totalScore
        itemStudyLog.total_star = totalStar

        // The session id names the file, so saving twice in one session overwrites it.
        val fileName = AppConfig.studyDir + lastProgram + ".json"
        FileUtils.writeObjectToFile(itemStudyLog, fileName)

        return fileName
    }

    /**
     * 회화 끝난경우 엑션 처리
     */
    fun onRecognitionDone() {
        // Steps 1 and 2 always get the min-turn texts. Step 3 closes the step when its turn is
        // past step_max_turns, and any other step keeps alert_end_top as the only text.
        var minMessage = getString(R.string.alert_end_top)
        var maxMessage = ""

        // Starts at 1 and changes only when step 3 ends past its turns, where it takes the step's
        // step_complete value.
        var state: Long = 1

        val stepMaxTurn = step03.step_max_turns

        val freeTalkMaxTurn = AppConfig.gradeScale.getFreeTalkMaxTurn(levelCode, "summary", stepMaxTurn)

        val currentTurn = step03.currentTurn

        if (currentStep.step == 1 || currentStep.step == 2) {
            minMessage = getString(R.string.alert_stop_min_turn_top)
            maxMessage = getString(R.string.alert_stop_min_turn_bottom)
        } else if (currentStep.step == 3) {
            // Free talk has three turn bands. With stepMaxTurn 5 and freeTalkMaxTurn 8, turns 6 to
            // 8 end the step, turns up to 5 show the minimum-turn messages, and turn 9 or more
            // ends the step too and shows the end messages.
            if (currentTurn <= freeTalkMaxTurn) {
                if (currentTurn > stepMaxTurn) {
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
                hasStarted = true
                state = currentStep.step_complete
                endStep(currentStep)
                minMessage = getString(R.string.alert_end_top)
                maxMessage = getString(R.string.alert_end_bottom)
            }
        }

        // The previous confirm dialog is dismissed first, so only one exists at a time.
        if (this::mConfirmDialog.isInitialized) {
            mConfirmDialog.dismiss()
        }
        mConfirmDialog = ConfirmDialog(this)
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

            // When both texts are non-empty the two-part content is used. Otherwise only
            // minMessage is shown.
            if (maxMessage.isNotEmpty() && minMessage.isNotEmpty()) {
                setContent(minMessage, maxMessage, "")
            } else {
                setMessage(minMessage)
            }
            if (!isFinishing) {
                show()
            }

        }
        mConfirmDialog.setOnDismissListener(DialogDismissListener(this, 0))
    }

/*
 * Class-room activity. It handles the chat flow between the bot, the
 * learner and the step buttons, along with the emotion and step display helpers.
 */

    var lastStepText: String? = null
    var isStepComplete = false










    /**
     * Undoes the learner's last turn so it can be retried, but only when there is a last message
     * and input is not blocked. It reloads retryLogId, trims the chat list and the matching study
     * lines, and restores the expected sentences. It then refreshes the buttons, takes one step
     * off progress and stops the emotion animation.
     */
    fun refreshChattingState() {

        val chatItems = if (currentStep.step != 3) {
            (findViewById<View>(R.id.chatting_view) as ChattingView).lastChattingMessage
        } else {
            (findViewById<View>(R.id.free_talk_chatting_view) as FreeTalkChattingView).lastChattingMessage
        }
        if (chatItems != null && !isShowingDialog) {

            // retryLogId takes the view's last AI log id, so the resent answer is tied to the same
            // bot line.
            retryLogId = if (currentStep.step != 3) {
                (findViewById<View>(R.id.chatting_view) as ChattingView).lastAiLogID
            } else {
                (findViewById<View>(R.id.free_talk_chatting_view) as FreeTalkChattingView).lastAiLogID
            }
            // The retried turn starts with a fresh attempt count.
            attemptCount = 0
            // Steps 3 and 4 trim the transient items and refresh the free-talk view. Steps 1 and 2
            // take the branch below.
            if (isStep3or4()) {

                clearChatting()
                lateinit var tmpMessage: String
                if (currentStep.step != 3) {
                    (findViewById<View>(R.id.chatting_view) as ChattingView).let { ThreadUtils.runOnUiThread(ChattingTrimRunnable(it, 1)) }
                } else {
                    (findViewById<View>(R.id.free_talk_chatting_view) as FreeTalkChattingView).let { ThreadUtils.runOnUiThread(FreeTalkTrimRunnable(it, 6)) }
                }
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
                    if (chattingList.chattingList.size > 0) {
                        val chattingObject: ItemChatting =
                            chattingList.chattingList[chattingList.chattingList.size - 1]
                        if (chattingObject is ItemChattingMessage && (chattingObject.type == 1 || chattingObject.type == 2)) {
                            tmpMessage = chattingObject.text
                            (findViewById<View>(R.id.free_talk_chatting_view) as FreeTalkChattingView).let { ThreadUtils.runOnUiThread(FreeTalkUpdateRunnable(it, 1)) }
                        }
                    }
                }
                // Removes the study line that matches the trimmed bot text, then the one that
                // matches the popped learner text. Each call removes only when the last study line
                // has exactly that text.
                removeLastStudyData(tmpMessage)
                removeLastStudyData(popLastChattingText())

                (findViewById<View>(R.id.free_talk_chatting_view) as FreeTalkChattingView).refreshChatting()
            } else {

                if (isStepEnabled()) {
                    try {
                        while (!hasRetryMessage()) {
                            AppLog.logInfo("isLastRetryChattingMessage : " + hasRetryMessage())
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
                        // Only a key-act last item runs KeySentenceRunnable, which may set
                        // freeTalkText. If it is still empty when read, sentencesToSpeak holds one
                        // empty string.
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

                    // Pops the learner's last item and its study line before restoring the
                    // prompt's candidates.
                    removeLastStudyData(popLastChattingText())

                    if(isStep2Low()) {
                        // turnChange acts as a toggle. A set flag is undone by restoring
                        // previousBotMessage. Otherwise it is set only when the last item is a hint
                        // marked isUserFirst.
                        if (botMessage!!.turnChange) {
                            botMessage = previousBotMessage
                            hasSwitchedToFreeTalk = false
                        } else {
                            val isUserFirst: Boolean = (findViewById<View>(R.id.chatting_view) as ChattingView).let { chatting ->
                                if (chatting.chattingList.size > 0) {
                                    val item = chatting.chattingList[chatting.chattingList.size - 1]
                                    if (item is ItemChattingHint) {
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

                    // Step 1 with hints expects the last bot line again. Other cases expect the
                    // texts of the last hint list.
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

            // The retry menu block follows isStepEnabled, and the chat buttons follow the progress
            // bar.
            val bottomView = (findViewById(R.id.bottom_layout) as ClassRoomBottomView)
            bottomView.setRetryMenuBlock(isStepEnabled())
            updateChattingButtons()

            // The undone turn takes one step off the progress bar.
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
        // Only the last study line is checked, and only an exact, non-empty text match removes it.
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
        if (currentStep.step != 3) {
            val chattingList = (findViewById<View>(R.id.chatting_view) as ChattingView)
            if (chattingList.chattingList.size > 0) {
                val i: ItemChatting = chattingList.chattingList[chattingList.chattingList.size - 1]
                // Only types 3, 4 and 6 are popped. Any other last item leaves the list unchanged
                // and returns an empty string.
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
            // Step 3 also pops a type 3 or 4 item from chattingList, and its text replaces the one
            // taken from logList.
            if (chattingList.chattingList.size > 0) {
                val i: ItemChatting = chattingList.chattingList.get(chattingList.chattingList.size - 1)
                if (i is ItemChattingMessage && (i.type == 3 || i.type == 4)) {
                    rstStrVal = i.text
                    chattingList.chattingList.removeAt(chattingList.chattingList.size - 1)
                }
            }
        }
        return rstStrVal
    }

    /**
     * Posts a clear for the current step's view to the UI thread instead of clearing inline.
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
            // Does nothing before initTtsManager. SEED levels save the speed under SeedVoiceSpeed
            // and all others under SproutVoiceSpeed, the keys startStep and initData read back.
            ttsManager?.let {
                voiceSpeed = speed

                it.rate = speed
                if (this.levelCode != null && this.levelCode!!.uppercase(Locale.ROOT).trim().contains("SEED")) {
                    config.putInt("SeedVoiceSpeed", speed)
                } else {
                    config.putInt("SproutVoiceSpeed", speed)
                }
                val bottomView = findViewById<View>(R.id.bottom_layout) as ClassRoomBottomView
                bottomView.setSpeed(voiceSpeed)
            }
        } catch (e: java.lang.Exception) {
            AppLog.logException(e)
        }
    }

    fun addChatting(chatting: ItemChatting, step: ItemStep) {
        // The target view follows currentStep: step 3 adds to the free-talk view and every other
        // step to chatting_view, always through the UI thread.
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
        if (findViewById<EmotionImageView>(R.id.emotion_layout).visibility == View.VISIBLE && image.length > 0) {
            (findViewById<View>(R.id.emotion_layout) as EmotionImageView).setImage(image)
        }
    }

    /**
     * If the emotion_layout is visible, change the message of the emotion layout, otherwise add it as a new chatting message
     *
     * @param message : The message of the emotion layout
     */
    fun showEmotionMessage(message: String) {
        if (findViewById<EmotionImageView>(R.id.emotion_layout).visibility == View.VISIBLE) {
            (findViewById<View>(R.id.emotion_layout) as EmotionImageView).setMessage(message)
        } else {
            val chatting: ItemChatting =
                ItemChattingMessage(nextCounter(), 1, "", "", message, "", "", "", 3, "", "")
            addChatting(chatting, currentStep)
        }
    }

    /**
     * Refreshes all three step buttons on the UI thread. endStep calls it after marking a step
     * complete.
     */
    fun updateStepButtons(step: ItemStep, prev: ItemStep, next: ItemStep) {
        val stepButtonLayout = findViewById<ClassRoomStepButtonView>(R.id.step_button_layout)
        ThreadUtils.runOnUiThread(StepButtonUpdateRunnable(stepButtonLayout, step, prev, next))
    }

    /**
     * Adds a timestamped <E> entry to AppConfig.errorLog. appendLog2, appendUrlLog and appendRLog
     * do the same with <A>, <URL> and <R> entries on their own logs.
     */
    fun appendLog(message: String) {
        var currentTime: String? = ""
        currentTime = FileUtils.getCurrentTime()
        AppConfig.errorLog =AppConfig.errorLog+ " / <E>[" + currentTime + "] " + message
    }

    /**
     * Back from the settings screen: permissions are checked again and requested if any are
     * missing. Below API 23 it goes straight on.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == settingsRequestCode) run {
            if (Build.VERSION.SDK_INT >= 23) {
                if (checkPermissions(allPermissions) != 0) {
                    requestPermissions(allPermissions, permissionRequestCode)
                } else {
                    onPermissionGranted()
                }
            } else {
                onPermissionGranted()
            }
        }
    }

    /**
     * Back closes the waiting layout if it is shown. Otherwise it opens the end dialog instead of
     * leaving the screen.
     */
    override fun onBackPressed() {
        val structure = findViewById<ConstraintLayout>(R.id.waiting_layout)
        if (structure.visibility == View.VISIBLE) {
            hideWaitingLayout()
        } else {
            onRecognitionDone()
        }
    }

    /**
     * Wires every view listener before the permission check. onPermissionGranted then starts
     * intent parsing and the lesson set-up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_room)
        alertDialog = ConnectionAlertDialog(this)
        mSummaryReportDialog = SummaryReportDialog(this)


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
        // The free-talk view gets its adapter and a CustomLayoutManager here.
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

        try {
            (findViewById<View>(R.id.checkbox_score) as CheckBox).setChecked(false)
        } catch (ie: java.lang.Exception) {
            AppLog.logException(ie)
        }

        // If the permission check throws, startup continues as if permission had been granted.
        var okToRun = false
        try {
            okToRun = checkPermissions(allPermissions) == 0
        } catch (ie: java.lang.Exception) {
            AppLog.logException(ie)
            okToRun = true
        }
        if (!okToRun) {
            if (checkPermissions(allPermissions) != 0) {
                requestPermissions(allPermissions, permissionRequestCode)
            } else {
                onPermissionGranted()
            }
        } else {
            onPermissionGranted()
        }
    }

    var coroutineScope2: CoroutineScope? = null


    /**
     * Releases TTS, stops recognition, dismisses the dialogs, cancels coroutineScope and removes
     * the bottom bar's pending runnable. An exception logs and skips the remaining steps.
     */
    public override fun onDestroy() {
        super.onDestroy()
        try {
            if (::alertDialog.isInitialized) {
                alertDialog.dismiss()
            }
            ttsManager?.release()
            sttManager?.Stop()

            if (::mConfirmDialog.isInitialized) {
                mConfirmDialog!!.dismiss()
            }
            if (feedbackController != null) {
                getPlaySpeedDialog().dismiss()
            }
            if (summaryReportDialog != null) {
                summaryReportDialog!!.dismiss()
            }
            run {
                coroutineScope.cancel()
            }
            (findViewById<View?>(R.id.emotion_layout) as EmotionImageView).resetAnimation()
            (findViewById<View?>(R.id.free_talk_emotion_layout) as EmotionImageView).resetAnimation()
            val cvBottom = findViewById<View?>(R.id.bottom_layout) as ClassRoomBottomView
            try {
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
        hideEmotionViews()
        stopWaiting()

        //체크 1 : 시작한경우
        if (!isFinishing() && (currentStep.step > 0)) {
            findViewById<ConstraintLayout>(R.id.waiting_layout).visibility = View.VISIBLE
            restartWaitingView()
            hideEmotionViews()

            if (FileUtils.isNetworkConnected(this) && hasStarted) {
                coroutineScope2?.cancel()
                val scope = CoroutineScope(Dispatchers.Main)
                this.coroutineScope2 = scope
                scope.launch { PauseLogUploadCoroutine(this@ClassRoomActivity).run(this) }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Other request codes finish the activity, and an empty result array does nothing.
        if (requestCode == permissionRequestCode) {
            if (grantResults.isNotEmpty()) {
                var permissionGranted = true
                for (index in grantResults.indices) {
                    // A true result from isPermissionDenied for any entry marks the whole request
                    // as not granted and stops the scan.
                    if (isPermissionDenied(permissions[index]!!, grantResults[index])) {
                        permissionGranted = false
                        break
                    }
                }
                if (permissionGranted) {
                    onPermissionGranted()
                } else {
                    if (::mConfirmDialog.isInitialized) {
                        mConfirmDialog!!.dismiss()
                    }
                    // On refusal a non-cancelable dialog offers settings or exit, and
                    // ClassRoomDialogListener with 0 handles the choice.
                    mConfirmDialog = ConfirmDialog(this)
                    mConfirmDialog!!.setCancelable(false)
                    mConfirmDialog!!.setMessage(getString(R.string.intro_permission_body_msg))
                    mConfirmDialog!!.setSecondButtonText(getString(R.string.intro_permission_exit_msg))
                    mConfirmDialog!!.setFirstButtonText(getString(R.string.intro_permission_set_msg))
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
        // Cancelling coroutineScope2 stops a pause-log upload still running when the learner comes
        // back.
        coroutineScope2?.cancel()
        super.onResume()
    }

    fun appendUrlLog(message: String) {
        AppConfig.urlLog =
            AppConfig.urlLog + " / <URL>[" + FileUtils.getCurrentTime() + "] " + message
    }

    fun appendRLog(message: String) {
        AppConfig.rLog =
            AppConfig.rLog + " / <R>[" + FileUtils.getCurrentTime() + "] " + message
    }

    /**
     * Returns when the step is already current, except step 4, which always restarts. Otherwise it
     * opens a new session id and resets every per-step log, counter and flag. It then picks the
     * step object, backgrounds and layouts, shows a one-time tutorial or calls initChattingView,
     * and restores the saved voice speed.
     */
    fun startStep(i: Int) {
        if (currentStep.step == i && 4 != i) {
            return
        }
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
        this.previousBotMessage = ResponseBotMessage()
        setInputBlocked(false)

        // step 4 is shown as step 3 from here on
        var stepNum = i
        // Steps 3 and 4 share step03; from here on stepNum is 3 for both, so layouts,
        // guides and logs treat step 4 as step 3.
        when (i) {
            1 -> {
                currentStep = mStep1
            }

            2 -> {
                currentStep = mStep02
            }

            3, 4 -> {
                currentStep = step03
                // Steps 3 and 4 always restart their turn count at 0.
                currentStep.currentTurn = 0
                stepNum = 3
            }
        }

        val step_program: String = currentStep.step_program
        (findViewById<View?>(R.id.free_talk_chatting_view) as FreeTalkChattingView).setProgram(
            step_program
        )
        // Backgrounds follow the step program name. SEEDBED is checked before SEED because it
        // contains it, SAPLING and the default have their own sets, and step 1 always uses the
        // practice background.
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
                // Steps 1 and 2 use the training layout and the upper emotion view. Step 3 uses
                // the exam layout, so emotion calls then reach the free-talk emotion view.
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
                step = step03
                findViewById<ConstraintLayout>(R.id.training_step_layout).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.exam_step_layout).visibility = View.VISIBLE
                (findViewById<View?>(R.id.emotion_layout) as EmotionImageView).visibility =
                    View.GONE
            }
        }


        (findViewById<View?>(R.id.emotion_layout) as EmotionImageView).let {
            // setStep goes to whichever emotion view is visible after the switch above.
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
                AppConfig.gradeScale.getFreeTalkMaxTurn(
                    this.levelCode,
                    "summary",
                    step03.step_max_turns
                )
            } catch (e: Exception) {
                // The free-talk maximum for this level, or 8 when the grade scale throws.
                8
            })
        (findViewById<View?>(R.id.topic_progress) as ClassRoomProgressView).setStep(step)
        (findViewById<View?>(R.id.step_button_layout) as ClassRoomStepButtonView).setStep(step)
        (findViewById<View?>(R.id.bottom_layout) as ClassRoomBottomView).setSpeed(voiceSpeed)
        // Any speech or recognition from the previous step is stopped before the new step's intro.
        stopSttAndTts()

        AppLog.logUserInfo("Start step : " + stepNum);
        appendLog2("Start step : " + stepNum + ", level : " + levelCode + ", Topic : " + audioFolderName);
        // Network state is recorded, and mobile wins when both report connected.
        if (NetworkChecker.getInstance(this).isWifiConnected()) {
            AppConfig.networkState = "WifiConnected"
        }
        if (NetworkChecker.getInstance(this).isMobileNetworkConnected()) {
            AppConfig.networkState = "MobileConnected"
        }

        // each guide is shown only once; a failed preference read counts as already shown
        if (isStep2Low() && try {
                !config.getBoolean("HintGuide", false)
            } catch (e: Exception) {
                AppLog.logException(e)
                false
            }
        ) {
            config.putBoolean("HintGuide", true)
            showStepGuide(R.drawable.tutorial_step2_1)
            (findViewById<View?>(R.id.step_guide_layout) as ConstraintLayout).setOnClickListener(
                ClassRoomClickListener(this, stepNum)
            )
        } else if ((currentStep.step == 2) && !this.hasHint && try {
                !config.getBoolean("HighHintGuide", false)
            } catch (e: Exception) {
                AppLog.logException(e)
                false
            }
        ) {
            // The high-level step-2 guide has one further image, and GuideStepClickListener steps
            // through it using currentTurnCount.
            val list = Ref.ObjectRef<ArrayList<Int>>()
            list.element = ArrayList()
            list.element.add(R.drawable.tutorial_step2_2)
            if (list.element.size > this.currentTurnCount) {
                config.putBoolean("HighHintGuide", true)
                showStepGuide(R.drawable.tutorial_step2_1)
                (findViewById<View?>(R.id.step_guide_layout) as ConstraintLayout).setOnClickListener(
                    GuideStepClickListener(list, this, stepNum)
                )
            } else {
                hideStepGuide()
                initChattingView(stepNum)
            }
        } else {
            // Step 3 shows tutorial_step3_1 once and then the two listed images through
            // IndexedClickListener.
            if (stepNum == 3 && try {
                    !config.getBoolean("HintButtonGuide", false)
                } catch (e: Exception) {
                    AppLog.logException(e)
                    false
                }
            ) {
                val list2 = Ref.ObjectRef<ArrayList<Int>>()
                list2.element = ArrayList()
                list2.element.add(R.drawable.tutorial_step3_2)
                list2.element.add(R.drawable.tutorial_step3_3)
                if (list2.element.size > this.currentTurnCount) {
                    config.putBoolean("HintButtonGuide", true)
                    showStepGuide(R.drawable.tutorial_step3_1)
                    (findViewById<View?>(R.id.step_guide_layout) as ConstraintLayout).setOnClickListener(
                        IndexedClickListener(list2, this, stepNum, 0)
                    )
                } else {
                    hideStepGuide()
                    initChattingView(stepNum)
                }
            } else {
                initChattingView(stepNum)
            }
        }

        this.hideEmotionViews()
        // Default speeds differ: SEED levels fall back to passScoreLow and the others to
        // passScoreHigh.
        val levelCode = this.levelCode
        if (levelCode != null) {
            if (levelCode.uppercase(Locale.ROOT).trim().contains("SEED")) {
                setVoiceSpeed(config.getInt("SeedVoiceSpeed", AppConfig.passScoreLow))
            } else {
                setVoiceSpeed(config.getInt("SproutVoiceSpeed", AppConfig.passScoreHigh))
            }
        } else {
            setVoiceSpeed(config.getInt("SproutVoiceSpeed", AppConfig.passScoreHigh))
        }
        (findViewById<View?>(R.id.bottom_layout) as ClassRoomBottomView).setRecordingState(
            1000,
            isStepEnabled()
        )
    }

    /**
     * Advances the current step's progress bar only while it is visible. On step 3 the widget's
     * value also becomes step03.currentTurn, which the turn checks read.
     */
    fun plusProgress() {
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
                // step03.currentTurn follows the widget value so the free-talk turn count
                // matches what is displayed.
                step03.currentTurn =
                    (findViewById<View>(R.id.chat_progress_layout) as ProgressWidget).getValue()
            }
        }
    }

    /**
     * Mirror of plusProgress that stops at 0, so 3 becomes 2 and 0 stays 0. Step 3 copies the
     * widget's value back into step03's turn count.
     */
    fun minusProgress() {
        if (currentStep.step != 3) {
            if ((findViewById<View?>(R.id.topic_progress) as ClassRoomProgressView).getVisibility() == View.VISIBLE) {
                val pv: ClassRoomProgressView = (findViewById<View?>(R.id.topic_progress) as ClassRoomProgressView)
                AppLog.logInfo("setMinusProgress1 : " + pv.currentProgress)
                if (pv.currentProgress > 0) {
                    pv.currentProgress = --pv.currentProgress
                }
                pv.setProgress(pv.currentProgress)
                AppLog.logInfo("setMinusProgress2 : " + pv.currentProgress)
            }
        } else if ((findViewById<View?>(R.id.chat_progress_layout) as ProgressWidget).getVisibility() == View.VISIBLE) {
            val pw: ProgressWidget = (findViewById<View?>(R.id.chat_progress_layout) as ProgressWidget)
            AppLog.logInfo("setMinusProgress1 : " + pw.progressValue)
            if (pw.progressValue > 0) {
                pw.progressValue--
                pw.value--
            }
            pw.setProgress(pw.progressValue)
            AppLog.logInfo("setMinusProgress2 : " + pw.progressValue)
            step03.setCurrentTurn((findViewById<View?>(R.id.chat_progress_layout) as ProgressWidget).getValue())
        }
    }

    var mStudyLogs: ArrayList<ItemStudyLog.Server_data> = ArrayList()
    /**
     * Aliases over the fields above; every read and write goes to the same storage.
     */
    var mBotResponseTexts: ArrayList<String> get() = sentencesToSpeak; set(value) { sentencesToSpeak = value }
    var mCurrentText: String get() = userText; set(value) { userText = value }
    var step01: ItemStep get() = mStep1; set(value) { mStep1 = value }
    var step02: ItemStep get() = mStep02; set(value) { mStep02 = value }
    val ioDispatcher = Dispatchers.IO
    var mainScope: CoroutineScope get() = coroutineScope; set(value) { coroutineScope = value }
    var mCurrentTopicLevel: String? get() = levelCode; set(value) { levelCode = value.toString() }
    var mCurrentStep03ComID: Long get() = comId; set(value) { comId = value }
    var mCurrentIsAllOpen: Long get() = allOpen; set(value) { allOpen = value }
    var mIsLowStep: Boolean get() = hasHint; set(value) { hasHint = value }
    var mIsPaused: Boolean get() = isPaused; set(value) { isPaused = value }
    var mAlertDialog: ConnectionAlertDialog get() = alertDialog; set(value) { alertDialog = value }
    var currentTurn: Int get() = currentTurnCount; set(value) { currentTurnCount = value }
    lateinit var mPlaySpeedDialog: PlaySpeedSheet
    var mStep01Text: String? = null

    /** 클래스룸 초기화 */
    fun initData() {
        // 힌트메뉴 자동 숨김
        hideStepGuide()
        window.setFlags(1024, 1024)
        // Creates the TTS and STT managers and hides the waiting and point layouts. A failure is
        // logged and set-up continues.
        try {
            initSettings()
            initViews()
        } catch (e: Exception) {
            AppLog.logException(e)
        }
        // Intent values are read again and overwrite those from parseIntentExtras. mStartTime is
        // reset, so study_time counts from here.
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
        if (mCurrentTrackTypeCodeAlpha.isEmpty()) {
            mCurrentTrackTypeCodeAlpha = AppConfig.EMPTY_DATA
        }
        mCurrentStudyOverSubmit = intent.getBooleanExtra("extra_study_over_time", false)
        mCurrentIsAllOpen = intent.getLongExtra("extra_is_all_open", 0L)
        mStartTime = System.currentTimeMillis() / 1000
        var isLowStep = true
        try {
            isLowStep = AppConfig.userLevelData.isLowStep()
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
            setVoiceSpeed(config.getInt("SeedVoiceSpeed", AppConfig.passScoreLow))
        } else {
            setVoiceSpeed(config.getInt("SproutVoiceSpeed", AppConfig.passScoreHigh))
        }

        // 데이터 초기화 한다
        CoroutineScope(Dispatchers.Main).launch { InitDataCoroutine(this@ClassRoomActivity).run(this) }
    }

    /**
     * step01에서 다음 응답 request
     */
    fun step01Next(message: String, isVoice: String) {
        // Step-1 turn: shows the waiting state and a placeholder bubble for multiturn or a blank
        // one otherwise, then fetches the reply on ioDispatcher. Replies that continue the step go
        // through the multiturn act handlers or handleBotMessage. Finished or over-turn replies
        // play the multiturn line or the step-end message.
        if (mBotMessage != null) {
            mainScope.launch {
                // Checked again inside the coroutine because the field can change before the
                // coroutine runs.
                if (mBotMessage == null) {
                    return@launch
                }
                findViewById<ClassRoomBottomView>(R.id.bottom_layout).showWaiting(1000, isStepEnabled())
                if (mBotMessage!!.isMultiturnResponse()) {
                    addPlaceholderMessage()
                } else {
                    addBlankBotMessage()
                }
                // A null result takes the retry path at the end.
                val response = async(ioDispatcher) { Step01BotMessage(this@ClassRoomActivity, message, isVoice)() }.await()
                if (response != null) {
                    mBotMessage = response
                    mStep01Text = ""
                    AppLog.logUserInfo("학습 로그  step01Next : " + mBotMessage)
                    setEmotionImage(mBotMessage!!.imageUrl)
                    if (mBotMessage!!.is_profanity == "true") {
                        handleProfanity()
                    } else if (mBotMessage!!.is_finished != "true" && !isTurnOver()) {
                        if (mBotMessage!!.isMultiturnResponse()) {
                            AppLog.logInfo("mBotMessage!!.isMultiturnResponse : " + mBotMessage!!.isMultiturnResponse())
                            val multiMessage = mBotMessage!!.startMultiturnResponse()
                            if (multiMessage != null) {
                                AppLog.logInfo("multiMessage : " + multiMessage.step1_act)
                                AppLog.logInfo("multiMessage : " + multiMessage.speaker_id)
                                // A key act is spoken with STATE_RESUME, a change act goes to
                                // TalkChangeTask, and any other act is spoken with STATE_NEXT.
                                if (multiMessage.step1_act.contentEquals("key")) {
                                    handleMultiturnMessage(multiMessage, TtsManager.STATE_RESUME)
                                } else if (multiMessage.step1_act.contentEquals("change")) {
                                    handleMultiturnResponse(multiMessage)
                                } else {
                                    handleMultiturnMessage(multiMessage, TtsManager.STATE_NEXT)
                                }
                            }
                        } else {
                            handleBotMessage(mBotMessage!!, TtsManager.STATE_RESUME)
                        }
                    } else {
                        if (mBotMessage!!.isMultiturnResponse()) {
                            val multiMessage = mBotMessage!!.startMultiturnResponse()
                            if (multiMessage != null) {
                                handleMultiturnMessage(multiMessage, TtsManager.STATE_NEXT)
                            }
                        } else {
                            showStepEndMessage(step01)
                        }
                    }
                    // After a non-profanity reply the expected sentence becomes the bot's response
                    // text and the scores are added.
                    if (mBotMessage!!.is_profanity != "true") {
                        mCurrentText = ""
                        mBotResponseTexts.clear()
                        mBotResponseTexts.add(mBotMessage!!.botResponseText)
                        updateScores(mBotMessage!!)
                    }
                    isRetrying = false
                } else {
                    if (isRetrying) {
                        isRetrying = false
                        step01Next(message, isVoice)
                    } else {
                        mConfirmDialog = showConnectionErrorDialog("step01Next")
                        // ClassRoomConfirmListener receives the same message and isVoice.
                        mConfirmDialog.setOnDismissListener(ClassRoomConfirmListener(this@ClassRoomActivity, message, isVoice, 0))
                        if (!isFinishing) {
                            mConfirmDialog.show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks the step complete, saves it on the server in the background and refreshes the step
     * buttons. Steps 1 and 2 also write and upload their study log; step 3's log is written by
     * doReportDialog.
     */
    fun endStep(step: ItemStep) {
        // Set before SetStepComplete runs, so isStepCompleted and onStepComplete's callers see 1
        // right away.
        step.step_complete = 1L
        AppLog.logUserInfo("End step :  " + step.step + ", level : " + mCurrentTopicLevel + ", Topic : " + mCurrentTopicCode)
        appendLog2("End step : " + step.step + ", level : " + mCurrentTopicLevel + ", Topic : " + mCurrentTopicCode)
        CoroutineScope(Dispatchers.Main).launch { SetStepComplete(step, this@ClassRoomActivity)() }

        //상단 step UI 수정
        updateStepButtons(step01, step02, step03)

        //스텝 서버에 저장
        if (step.step == 1) {
            val text = saveStudyLog(step01)
            if (!isSessionPaused) doUploadStudyDataSkip(text, mCurrentStep01ComID)
        } else if (step.step == 2) {
            val text = saveStudyLog(step02)
            if (!mIsPaused) doUploadStudyDataSkip(text, mCurrentStep02ComID)
        }
    }

    /**
     * Thin launchers: each starts the step's flow in mainScope, so replacing coroutineScope
     * cancels it.
     */
    fun doStep01Start() {
        mainScope.launch { doStep01Start(this) }
    }

    fun doStep02Start() {
        mainScope.launch { doStep02Start(this) }
    }

    fun step03Start() {
        mainScope.launch { step03StartTask(this, this@ClassRoomActivity) }
    }

    private fun uploadStudyData(text: String) {
        mainScope.launch { doUploadStep03StudyData(this@ClassRoomActivity, text) }
    }

    /**
     * Fills the let_talk_about format with the current step's topic name.
     */
    val letTalkAboutText: String get() {
        return String.format(getString(R.string.let_talk_about), mCurrentStep.topicName)
    }

    /* ---------------------------------------------------------------------------------------------
        getter / setter
        --------------------------------------------------------------------------------------------- */
    fun isStep2Low() = mCurrentStep.step == 2 && mIsLowStep
    fun isStep3or4() = mCurrentStep.step == 3 || mCurrentStep.step == 4
    /**
     * Step 1 on a non-low level, the case handled by the word-by-word highlight and the key-act
     * checks.
     */
    fun isFreeTalkMode() = mCurrentStep.step == 1 && !mIsLowStep
    /**
     * Pre-increments, so after startStep's reset the first item gets 1.
     */
    fun nextCounter() = ++mCounter

    /**
     * 현재 스텝의 대화 뷰에 대화 상태 전달
     */
    fun setInputBlocked(isEnabled: Boolean) {
        // true blocks input by setting isTalkSystem on the step's chatting view, which
        // isShowingDialog reads to ignore taps.
        if (mCurrentStep.step != 3) {
            findViewById<EmotionImageView>(R.id.emotion_layout).setTalk(isEnabled)
            findViewById<ChattingView>(R.id.chatting_view).setTalkSystem(isEnabled)
        } else {
            findViewById<EmotionImageView>(R.id.free_talk_emotion_layout).setTalk(isEnabled)
            findViewById<FreeTalkChattingView>(R.id.free_talk_chatting_view).setTalkSystem(isEnabled)
        }
    }


    /**
     * Adds each of the five chat-log scores to the entry with the same code. A reply whose five
     * scores are all zero adds nothing. Any exception ends the update and keeps the entries
     * already added.
     */
    fun updateScores(botMessage: ResponseBotMessage) {
        try {
            for (score in scores) {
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
        AppConfig.logText = AppConfig.logText +" / " + "<A>[" + strTime + "] " + message
    }

    /**
     * 힌트 레이아웃 이미지 변경
     */
    fun showStepGuideImage(resId: Int) {
        // Shows an image and advances currentTurn, which is currentTurnCount, so the guide
        // listeners move on to the next image.
        findViewById<ImageView>(R.id.step_guide_image).setBackgroundResource(resId)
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

    /**
     * Restarts the waiting animation only while the waiting layout is visible and the context is
     * an activity that is not finishing.
     */
    fun restartWaitingView() {
        if(findViewById<ConstraintLayout>(R.id.waiting_layout).visibility == View.VISIBLE) {
            try {
                if(appContext is Activity && !(appContext as Activity).isFinishing
                    && img_target != null) {
                    img_target.onStart()
                }
            } catch (e: Exception) {
                AppLog.logException(e)
            }
        }
    }

    lateinit var mSummaryReportDialog: SummaryReportDialog
    /**
     * From the intent's extra_study_over_time through mCurrentStudyOverSubmit. It switches the
     * report's help texts.
     */
    var isOverTimeSubmit = false
    /**
     * A value of 1 puts the report in all-open mode, which blanks its tip texts.
     */
    var allOpen: Long = 0
    var gradeScaleType: String? get() = levelCode; set(value) { levelCode = value.toString() }

    /**
     * Shows the summary dialog at once and fetches the analysis on ioDispatcher. It then saves and
     * uploads step 3's study log and fills the dialog with graded items, a letter grade and a
     * feedback image. A null analysis shows the connection dialog: its first button retries the
     * report, and any other choice finishes the activity.
     */
    fun doReportDialog() {
        coroutineScope.launch {
            if (::mSummaryReportDialog.isInitialized) {
                mSummaryReportDialog.dismiss()
            }
            mSummaryReportDialog = SummaryReportDialog(this@ClassRoomActivity)
            val reportDialog = mSummaryReportDialog
            val overTime = isOverTimeSubmit
            val allOpenValue = allOpen
            AppLog.logInfo("isOverTimeSubmit : " + overTime + " isAllOpen: " + allOpenValue)
            reportDialog.isOverTimeSubmit = overTime
            // Only 1 turns all-open on, and other values leave the dialog's default.
            if (allOpenValue == 1L) {
                reportDialog.isAllOpen = true
            }
            try {
                // Failures while setting the help texts are swallowed, so the report is still
                // shown.
                if (overTime) {
                    reportDialog.findViewById<LinearLayout>(R.id.point_layout_help_message_layout).visibility = View.GONE
                    val tipMessage = reportDialog.findViewById<TextView>(R.id.tip_message)
                    tipMessage.text = Html.fromHtml(reportDialog.getResString(R.string.kor_summary_over_time_message))
                    val bottomMessage = reportDialog.findViewById<TextView>(R.id.point_layout_help_message_bottom)
                    bottomMessage.text = Html.fromHtml(reportDialog.getResString(R.string.point_layout_help_message_over_time))
                    bottomMessage.textSize = 12.0f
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
            // The topic counts as completed when the intent's topic progress is 3.
            mSummaryReportDialog.isTopicCompleted = mCurrentTopicProgress == 3
            mSummaryReportDialog.setCancelable(false)
            if (!isFinishing) {
                mSummaryReportDialog.show()
            }

            // The analysis result is loaded off the main thread.
            val analysis = async(ioDispatcher) { requestAnalysis() }.await()
            if (analysis != null) {
                var summaryLog = "[summary] "
                var reportLog = "[report] "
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
                        for (range in AppConfig.gradeScale.getRangeList(gradeScaleType, "summary", analysis.average.user)) {
                            summaryLog = summaryLog + ", display_name : " + range.display_name_kor + ", star : " + range.star +
                                ", cd_code : " + range.cd_code + ", score : " + range.score
                        }
                    }
                } catch (e: Exception) {
                    reportLog = "[report] " + e
                    summaryLog = "[summary] " + e
                    AppLog.logException(e)
                }
                AppLog.log("Report : " + reportLog)
                AppLog.log("Summary : " + summaryLog)
                appendRLog("Report : " + reportLog)
                appendRLog("Summary : " + summaryLog)
                // The study log is built from this analysis and uploaded before the dialog is
                // filled.
                val studyLog = saveStudyLog(analysis)
                uploadStudyData(studyLog)
                val dialog = mSummaryReportDialog
                val rangeList = if (analysis.average != null) {
                    AppConfig.gradeScale.getRangeList(gradeScaleType, "summary", analysis.average.user)
                } else {
                    null
                }
                if (rangeList != null) {
                    // Only displayed ranges count. The letter grade uses the integer average, so
                    // 80, 90 and 70 give 240 / 3 = 80, and no displayed range passes 0.
                    var count = 0
                    var total = 0
                    for (range in rangeList) {
                        AppLog.logInfo("\ub9ac\ud3ec\ud2b8 : .score : " + range.score + " star : " + range.star)
                        if (range.is_display.uppercase(Locale.getDefault()).trim().equals("Y", ignoreCase = true)) {
                            total += range.score
                            count++
                            val itemView = SummaryItemView(dialog.mContext)
                            val displayName = range.display_name
                            val displayNameKor: String
                            // Korean display names appear only when the locale contains KR or KO,
                            // and an empty string is passed otherwise.
                            if (!AppConfig.locale.uppercase(Locale.getDefault()).contains("KR") &&
                                !AppConfig.locale.uppercase(Locale.getDefault()).contains("KO")
                            ) {
                                displayNameKor = ""
                            } else {
                                displayNameKor = range.display_name_kor
                            }
                            AppLog.log(
                                "\ud559\uc2b5 \ub85c\uadf8  -  eng : " + displayName + " kor : " + displayNameKor +
                                    " score :  " + range.score + " star : " + range.star
                            )
                            itemView.setSummary(displayName, displayNameKor, range.star)
                            dialog.itemLayout.addView(itemView)
                        }
                    }
                    var averageScore = total
                    if (count > 0) {
                        averageScore = total / count
                    }
                    val totalAverage = AppConfig.gradeScale.getTotalAverage(averageScore)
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
                    // Feedback uses the summed score, not the average: a total of 240 falls
                    // between 200 and 299 and gets summary_good_job.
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
                    AppLog.log("\ud559\uc2b5 \ub85c\uadf8 : toralScore - " + total + "  " + feedbackView.toString())
                }
                mSummaryReportDialog.setOnDismissListener(ClassRoomDialogListener(this@ClassRoomActivity, 1))
            } else {
                AppLog.log("Analysis result == null")
                appendLog("Analysis result == null")
                mConfirmDialog = showConnectionErrorDialog("doReportDialog")
                mConfirmDialog.setOnDismissListener { if (mConfirmDialog.getResult() == 1) doReportDialog() else finish() }
                if (!isFinishing) {
                    mConfirmDialog.show()
                }
            }
            // dismissProgress runs after either branch.
            dismissProgress()
        }
    }

    // ---- members the joined parts and their helpers call ----

    fun <T : View> findCachedViewById(id: Int): T = findView(id)

    val database: AppDatabase get() = databaseHolder.value
    /**
     * onRecognitionDone skips its point animation while this is set.
     */
    var isPointPending = false
    var lastRecognized = ""
    var errorCount2 = 0
    var mCurrentIsIvy = false
    val turnChangeMessage: String get() = getTurnChangeMessage(this)
    val currentStepForStepEnabled: Boolean get() = isStepEnabled()

    fun isLastStepEnabled() = isStepEnabled()
    /**
     * isWaitingForResponse returns isProgressComplete, so every check of it in this class tests
     * whether the progress bar is full.
     */
    fun isWaitingForResponse() = isProgressComplete()
    /**
     * Step 3 and above.
     */
    fun isLastStep() = currentStep.step >= 3
    // Step 3 counts as complete once its turns pass the step's own turn count.
    val isStepCompleted: Boolean get() = step03.step_complete != 1L && step03.currentTurn > step03.step_max_turns
    /**
     * False when step_max_turns is 0 or less. With 5, turn 5 already counts as over.
     */
    fun isTurnOver() = currentStep.step_max_turns > 0 && currentStep.currentTurn >= currentStep.step_max_turns
    /**
     * Throws if feedbackController was never set.
     */
    fun getPlaySpeedDialog(): PlaySpeedSheet = feedbackController!!

    /**
     * Entry point after permissions are granted, reached from onCreate, onActivityResult and the
     * permission result.
     */
    fun onPermissionGranted() {
        parseIntentExtras()
    }

    fun initSettings() {
        initTtsManager()
        initSttManager()
    }

    fun initViews() {
        findView<ConstraintLayout>(R.id.waiting_layout).visibility = View.GONE
        findView<ConstraintLayout>(R.id.point_layout).visibility = View.GONE
    }

    fun resumeCommon() {
        isPaused = false
    }

    /**
     * Thin wrappers: turn-ready and waiting-finished unblock input, hideChattingState ends the
     * recognition cycle, and clearSpeakingState stops the emotion animation.
     */
    fun onTurnReady() = setInputBlocked(false)
    fun onWaitingFinished() = setInputBlocked(false)
    fun hideChattingState() = finishSttCycle()
    fun clearRecordingState() {
        sttManager?.STTStop()
    }
    fun clearSpeakingState() = hideEmotionViews()
    /**
     * A new id makes pending results from the old session fail the ticketId check.
     */
    fun restartSession() {
        lastProgram = createSessionId()
    }
    fun showHighlightedSentence(html: String) = addStudyLogMessage(html)
    /**
     * Shows the next button only while the progress bar is full.
     */
    fun updateChattingButtons() {
        findView<ClassRoomBottomView>(R.id.bottom_layout).showNextButton(isProgressComplete())
    }
    fun resetInput() = setInputBlocked(false)
    fun selectStep(step: Int) {
        hideStepGuide()
        initChattingView(step)
    }
    fun loadStepText(step: ItemStep) = saveStudyLog(step)
    /**
     * Null arguments become empty strings before step01Next.
     */
    fun requestNextStep(message: String?, logId: String?) = step01Next(message ?: "", logId ?: "")
    fun onRetryFailed() = step03Start()
    fun startSpeaking() {
        setInputBlocked(false)
        findView<ClassRoomBottomView>(R.id.bottom_layout).setRecordingState(2000, isStepEnabled())
    }
    // After step 3 has been closed by onRecognitionDone, confirming opens the summary report.
    fun canStepBack() = hasStarted
    /**
     * Opens the summary report.
     */
    fun msgStartSpeak() = doReportDialog()
    /**
     * Keeps the audio path for study lines and hands it to the recognizer under the current
     * session id, so its result passes the ticketId check.
     */
    fun retryRecording(path: String) {
        audioData = path
        sttManager?.prepare("0", path, lastProgram)
    }
    /**
     * Suspends until FreeTalkFirstCoroutine finishes in coroutineScope.
     */
    suspend fun freeTalkFirstCoroutine(): Boolean = FreeTalkFirstCoroutine(this).run(coroutineScope)
    /**
     * Runs ScoreUploadTask in a new IO scope and returns its result.
     */
    suspend fun uploadStudyData(path: String, comId: Long): Boolean =
        ScoreUploadTask(this, path, comId)(CoroutineScope(coroutineDispatcher))

    // member forms of the companion functions
    fun fetchMessage() = fetchMessage(this)
    fun showConnectionErrorDialog(s: String) = showConnectionErrorDialog(this, s)
    fun finishSttCycle() = finishSttCycle(this)
    fun saveStudyLog(analysis: ResponseAnalysis) = saveStudyLog(this, analysis)
    fun setEmotionTitle(str: String) = setEmotionTitle(this, str)
    fun setSpeakingMessageId(str: String) = setPlayMessageId(this, str)
    fun sendStepMessage(what: Int) = postStepMessage(this, what)
    fun sendMessage(what: Int, arg1: Int, obj: String) = sendMessage(this, what, arg1, obj)
    fun showProgressDialog(str: String, str2: String, str3: String) = showProgressDialog(this, str, str2, str3)
    fun requestAnalysis() = requestAnalysis(this)
    fun handleMultiturnMessage(multiturn: ResponseBotMessage.ResponseResponseMultiturn, i2: Int) = handleMultiturnMessage(this, multiturn, i2)
    fun handleBotMessage(botMessage: ResponseBotMessage, i2: Int) = handleBotMessage(this, botMessage, i2)
    fun handleBotMessage(botMessage: ResponseBotMessage, isSingleTurn: Boolean, isStep02End: Boolean, isTopicEnd: Boolean) =
        showBotMessage(this, botMessage, isSingleTurn, isStep02End, isTopicEnd)
    fun showBotMessage(botMessage: ResponseBotMessage, isSingleTurn: Boolean, isStep02End: Boolean, isTopicEnd: Boolean) =
        showBotMessage(this, botMessage, isSingleTurn, isStep02End, isTopicEnd)
    fun addBlankBotMessage() = addBlankBotMessage(this)
    fun handleMultiturnResponse(multiturnResponse: ResponseBotMessage.ResponseResponseMultiturn) = handleMultiturnResponse(this, multiturnResponse)
    fun addPlaceholderMessage() = addPlaceholderMessage(this)
    fun showStepEndMessage(step: ItemStep) = showStepEndMessage(this, step)
    fun handleProfanity() = handleProfanity(this)
    fun speakMessageQueue(messages: ArrayList<String>) = speakMessageQueue(this, messages)
    fun checkStudyDataUpload(path: String, comId: Long) = checkStudyDataUpload(this, path, comId)

    /**
     * Static helpers that take the activity explicitly, so listeners and coroutines outside the
     * class can drive the same flows. The member functions above forward to them.
     */
    companion object {

        // Runs the message request synchronously and returns its result.
        @JvmStatic
        fun fetchMessage(activity: ClassRoomActivity): ResponseMessage? =
            Synchronizer(activity.appContext).synchronize()

        // Keeps the unsent submission locally and records device state for diagnosis.
        @JvmStatic
        fun saveSubmitData(activity: ClassRoomActivity, filePath: String, score: Long) {
            activity.databaseHolder.value.StudySubmitDataDao().insertOrUpdate(StudySubmitData(AppConfig.user.userID, activity.mCurrentSemID, activity.mCurrentTopCorsId, activity.levelCode, activity.gSeq, score, filePath, 0L))
            // Everything after the insert is logging. Its failures are caught, so the stored row
            // is kept.
            try {
                AppLog.logUserInfo("점수 전송 실패 ")
                activity.appendRLog("점수 전송 실패---")
                if (NetworkChecker.getInstance(activity).isWifiConnected()) {
                    AppLog.logUserInfo("WifiConnected")
                }
                if (NetworkChecker.getInstance(activity).isMobileNetworkConnected()) {
                    AppLog.logUserInfo("MobileConnected")
                }
                AppLog.logUserInfo("총 용량 :" + FileUtils.getTotalStorageSize())
                AppLog.logUserInfo("사용가능 용량 :  " + FileUtils.getAvailableStorageSize())
                activity.appendRLog("총 용량 :  " + FileUtils.getTotalStorageSize())
                activity.appendRLog("사용가능 용량 :  " + FileUtils.getAvailableStorageSize())
                val checkFile = File(filePath)
                AppLog.logUserInfo("checkFile.isFile :  " + checkFile.isFile)
                AppLog.logUserInfo("checkFile.absoluteFile :  " + checkFile.absolutePath)
                AppLog.logUserInfo("checkFile.length :  " + checkFile.length())
                activity.appendRLog("checkFile.isFile :  " + checkFile.isFile)
                activity.appendRLog("checkFile.absoluteFile :  " + checkFile.absolutePath)
                activity.appendRLog("checkFile.length :  " + checkFile.length())
            } catch (e: Exception) {
                AppLog.logUserInfo("Exception $e")
            }
        }

        // Replaces mConfirmDialog with a non-cancelable retry or close dialog whose detail line is
        // the caller's tag, and returns it without showing it. Callers set the dismiss listener
        // and call show.
        @JvmStatic
        fun showConnectionErrorDialog(activity: ClassRoomActivity, s: String): ConfirmDialog {
            if (activity::mConfirmDialog.isInitialized) {
                activity.mConfirmDialog.dismiss()
            }
            activity.mConfirmDialog = ConfirmDialog(activity)
            activity.mConfirmDialog.setCancelable(false)
            activity.mConfirmDialog.setContent(activity.getString(R.string.alert_service_connection_failed), "", s)
            activity.mConfirmDialog.setFirstButtonText(activity.getString(R.string.dialog_button_retry))
            activity.mConfirmDialog.setSecondButtonText(activity.getString(R.string.button_close))
            return activity.mConfirmDialog
        }

        // Posts the end-of-recognition list update for the current step's view to the UI thread.
        @JvmStatic
        fun finishSttCycle(activity: ClassRoomActivity) {
            if (activity.mCurrentStep.step != 3) {
                ThreadUtils.runOnUiThread(ChattingListRunnable(activity.findView(R.id.chatting_view) as ChattingView, 1))
            } else {
                ThreadUtils.runOnUiThread(FreeTalkLogRunnable(activity.findView(R.id.free_talk_chatting_view) as FreeTalkChattingView, 2))
            }
        }

        // Logs two TTS manager flags only while the visible emotion view is animating.
        @JvmStatic
        fun logAudioState(activity: ClassRoomActivity) {
            if (activity.ttsManager != null) {
                val animating = if ((activity.findView(R.id.emotion_layout) as EmotionImageView).visibility == 0) (activity.findView(R.id.emotion_layout) as EmotionImageView).isAnimating() else (activity.findView(R.id.free_talk_emotion_layout) as EmotionImageView).isAnimating()
                if (animating) {
                    val ttsManager = activity.mTTSManager
                    val sb = StringBuilder()
                    sb.append("정지 중 mIsAudioPrepare :")
                    sb.append(ttsManager.mIsAudioPrepare)
                    sb.append("  mIstPresignedSynthesizeSpeech : ")
                    sb.append(ttsManager.mIstPresignedSynthesizeSpeech)
                    Log.i("", sb.toString())
                }
            }
        }

        // Step-3 log: like the member saveStudyLog, but with comId, step 3's topic, grading from
        // the server's average and the analysis as extra data. A failed write is logged and the
        // path is still returned.
        @JvmStatic
        fun saveStudyLog(activity: ClassRoomActivity, responseAnalysis: ResponseAnalysis): String {
            val itemStudyLog = ItemStudyLog()
            itemStudyLog.setSem_id(activity.mCurrentSemID)
            itemStudyLog.setTop_cors_id(activity.mCurrentTopCorsId)
            itemStudyLog.setLv_cd(activity.levelCode)
            itemStudyLog.setG_seq(activity.gSeq)
            itemStudyLog.setCom_id(activity.comId)
            itemStudyLog.setTopic_code(activity.mCurrentTopicCode)
            itemStudyLog.setTopic_title(activity.mFinishSTep.getTopic())
            val scoreList: ArrayList<ItemGradeScale.GradeRange> = AppConfig.gradeScale.getRangeList(activity.levelCode, "summary", responseAnalysis.average.user)
            activity.mEvaluationData2 = ArrayList()
            var total_score: Long = 0
            var total_star: Long = 0
            for (itemGradeScale in scoreList) {
                if (itemGradeScale.is_display.trim().uppercase(Locale.ROOT) == "Y") {
                    total_score += itemGradeScale.score.toLong()
                    total_star += itemGradeScale.star.toLong()
                    val evaluation_data = ItemStudyLog().Evaluation_data()
                    evaluation_data.element = itemGradeScale.cd_code
                    AppLog.logInfo("평가코드 : " + evaluation_data.element)
                    evaluation_data.page_order_seq = activity.mEvaluationData2.size + 1L
                    evaluation_data.study_code = "evaluation"
                    evaluation_data.data = itemGradeScale.score.toLong()
                    activity.mEvaluationData2.add(evaluation_data)
                }
            }
            itemStudyLog.setTotal_score(total_score)
            itemStudyLog.setTotal_star(total_star)
            // With now at 1000 and a start of 940, study_time is 60. A start at or after now gives
            // 0.
            val now = System.currentTimeMillis() / 1000
            val startTime = activity.mStartTime
            if (now > startTime) {
                itemStudyLog.setStudy_time(now - startTime)
                AppLog.logInfo("수업 진행 시간 초 : " + itemStudyLog.getStudy_time())
            } else {
                itemStudyLog.setStudy_time(0L)
            }
            itemStudyLog.setExtraDate(JsonParser().parse(Gson().toJson(responseAnalysis)).asJsonObject)
            itemStudyLog.setEvaluation_data(activity.mEvaluationData2)
            itemStudyLog.SR_data = activity.mServerData
            itemStudyLog.setStudy_data(activity.mStudyData2)
            val studyLogFilePath = "${AppConfig.studyDir}${activity.mSessionID}.json"
            if (!FileUtils.writeObjectToFile(itemStudyLog, studyLogFilePath)) {
                AppLog.logUserInfo("로그 저장실패 : $studyLogFilePath")
                activity.appendRLog("로그 저장실패 : $studyLogFilePath")
            }
            return studyLogFilePath
        }

        // Ends the current step and moves on. After step 1 or 2 that was not completed before,
        // while the lesson is not closed, it shows the point animation: 1 to 20 after step 1, 20
        // to 40 after step 2. Its listener continues from there; otherwise the next step starts
        // directly.
        @JvmStatic
        fun onStepComplete(activity: ClassRoomActivity) {
            activity.errorCount = 0
            // Read before endStep sets step_complete to 1, so it tells whether the step had been
            // completed earlier.
            val stepComplete = activity.mCurrentStep.getStep_complete()
            activity.endStep(activity.mCurrentStep)
            if (activity.mCurrentStep.getStep() == 1) {
                if (stepComplete != 1L && !activity.hasStarted) {
                    (activity.findView(R.id.point_layout) as ConstraintLayout).visibility = View.VISIBLE
                    CommonActivity.sound.playSound(8)
                    (activity.findView(R.id.progress_point) as ProgressPoint).showProgressPoint(1, 20, PreparationAnimationListener(activity))
                } else {
                    activity.startStep(2)
                }
            } else if (activity.mCurrentStep.getStep() == 2) {
                if (stepComplete != 1L && !activity.hasStarted) {
                    (activity.findView(R.id.point_layout) as ConstraintLayout).visibility = View.VISIBLE
                    CommonActivity.sound.playSound(8)
                    (activity.findView(R.id.progress_point) as ProgressPoint).showProgressPoint(20, 40, PreparationAnimationListener2(activity))
                } else {
                    activity.startStep(3)
                }
            } else {
                activity.mCurrentStep.getStep()
            }
        }

        // Picks one of two turn-change lines with equal chance.
        @JvmStatic
        fun getTurnChangeMessage(activity: ClassRoomActivity): String {
            var value: String = activity.getString(R.string.step02_turn_chang_message01)
            try {
                if (Random().nextInt(2) == 1) {
                    value = activity.getString(R.string.step02_turn_chang_message02)
                }
            } catch (e: Exception) {
            }
            return value
        }

        // Drops any queued message of the same kind, then posts a new one 500 ms later carrying
        // the current step, so repeated calls collapse into one.
        @JvmStatic
        fun postStepMessage(activity: ClassRoomActivity, what: Int) {
            val e = Message()
            e.what = what
            e.obj = activity.mCurrentStep
            activity.backPressListener.removeMessages(what)
            activity.backPressListener.sendMessageDelayed(e, 500L)
        }

        // Posts immediately with obj as a string; the msgTtsStart handler casts it back to String.
        @JvmStatic
        fun sendMessage(activity: ClassRoomActivity, what: Int, arg1: Int, obj: String) {
            val e = Message()
            e.what = what
            e.arg1 = arg1
            e.arg2 = 0
            e.obj = obj
            activity.backPressListener.sendMessage(e)
        }

        @JvmStatic
        fun setEmotionTitle(activity: ClassRoomActivity, str: String) {
            if ((activity.findView(R.id.emotion_layout) as EmotionImageView).visibility == View.VISIBLE) {
                (activity.findView(R.id.emotion_layout) as EmotionImageView).setTitle(str)
            } else {
                (activity.findView(R.id.free_talk_emotion_layout) as EmotionImageView).setTitle(str)
            }
        }

        @JvmStatic
        fun setPlayMessageId(activity: ClassRoomActivity, str: String) {
            if (activity.mCurrentStep.getStep() != 3) {
                (activity.findView(R.id.chatting_view) as ChattingView).setPlayMessageID(str)
            } else {
                (activity.findView(R.id.free_talk_chatting_view) as FreeTalkChattingView).setPlayMessageID(str)
            }
        }

        // Replaces alertDialog with a non-cancelable one. setContent receives the detail first and
        // the title second, and the dismiss listener is set after show.
        @JvmStatic
        fun showProgressDialog(activity: ClassRoomActivity, str: String, str2: String, str3: String) {
            try {
                if (activity::alertDialog.isInitialized) {
                    activity.alertDialog.dismiss()
                }
                activity.alertDialog = ConnectionAlertDialog(activity.appContext)
                activity.alertDialog.setCancelable(false)
                activity.alertDialog.setContent(str2, str, str3)
                if (!activity.isFinishing) {
                    activity.alertDialog.show()
                }
                activity.alertDialog.setOnDismissListener(DialogDismissListener(activity, 1))
            } catch (e2: Exception) {
                AppLog.logException(e2)
            }
        }

        // The call is synchronous through execute, so it blocks the calling thread. It returns the
        // body on success and null on an unsuccessful response, an empty body or any exception;
        // exceptions are also added to errorLog.
        @JvmStatic
        fun requestFirstStep(activity: ClassRoomActivity, str: String, str2: String): ResponseBotMessage? {
            try {
                // The request uses step 2's id and the current session id.
                val first = RequestStudentFirst(AppConfig.user.getUser_id(), activity.mStartStep.getStep_id(), "", str2, activity.mSessionID, str, "")
                val request = JsonParser().parse(Gson().toJson(first)).asJsonObject
                ResponseBotMessage()
                val response = APIClient.getClient(3).create(BrabezoAI::class.java).stepStartStudentFirst(request).execute()
                AppLog.logInfo("apiResponse : " + response)
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        return body as ResponseBotMessage
                    }
                }
            } catch (e: Exception) {
                AppLog.logException(e)
                activity.appendLog(e.toString())
            }
            return null
        }

        // Same blocking pattern, keyed by user, topic code and session id. The URL is added to
        // urlLog after the call returns.
        @JvmStatic
        fun requestAnalysis(activity: ClassRoomActivity): ResponseAnalysis? {
            try {
                AppLog.logInfo("유저아이디 : " + AppConfig.user.getUser_id() + "  mCurrentTopicCode : " + activity.mCurrentTopicCode + "  mSessionID : " + activity.mSessionID)
                ResponseAnalysis()
                val response = APIClient.getClient(3).create(BrabezoAI::class.java).stepAnalysis(AppConfig.user.getUser_id(), activity.mCurrentTopicCode, activity.mSessionID).execute()
                activity.appendUrlLog(AppConfig.bachApiUrl + "api/partner/analysis/?student_id=" + AppConfig.user.getUser_id() + "&topic_code=" + activity.mCurrentTopicCode + "&session_id=" + activity.mSessionID)
                AppLog.logInfo("apiResponse : " + response)
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        return body as ResponseAnalysis
                    }
                }
            } catch (e: Exception) {
                AppLog.logException(e)
                activity.appendLog(e.toString())
            }
            return null
        }

        // Shows and speaks one multiturn line. Speaker G_US_F_F gets chat type 7 and others get 8.
        // The line becomes a bot study line and is spoken in the speaker's voice with the given
        // mode, and only key acts advance progress. Empty text counts as a failed attempt.
        @JvmStatic
        fun handleMultiturnMessage(activity: ClassRoomActivity, multiturn: ResponseBotMessage.ResponseResponseMultiturn, i2: Int) {
            activity.setInputBlocked(true)
            if (multiturn.getBotResponseText().trim().isNotEmpty()) {
                val chatType: Int
                if (multiturn.getSpeakerId() == "G_US_F_F") {
                    chatType = 7
                } else {
                    chatType = 8
                }

                try {
                    // Clears HintGuide, so startStep shows the step-2 hint tutorial again.
                    activity.config.putBoolean("HintGuide", false)
                } catch (e: Exception) {
                    AppLog.logException(e)
                }
                val counter: Int = activity.nextCounter()
                val idx: String = multiturn.getBotResponseCommentId()
                val imageUrl: String = multiturn.getBotResponseImage()
                val message: String = multiturn.getBotResponseText()
                val chatLogId: String = ""
                val recognizedText: String = ""
                val id: String = ""
                val state: Int = 1
                val speakerId: String = multiturn.getSpeakerId()
                val step1Act: String = multiturn.getStep1Act()
                val chatItem: ItemChattingMessage = ItemChattingMessage(counter, chatType, idx, imageUrl, message, recognizedText, chatLogId, id, state, speakerId, step1Act)

                activity.addChatting(chatItem, activity.mCurrentStep)
                val itemStudyLog: ItemStudyLog = ItemStudyLog()
                val studyData: ItemStudyLog.Study_data = itemStudyLog.Study_data()
                studyData.is_student = 0L
                studyData.page_order_seq = activity.mStudyData2.size + 1L
                studyData.study_code = "study"
                studyData.text_data = multiturn.getBotResponseText()
                activity.mStudyData2.add(studyData)

                if (activity.ttsManager != null) {
                    activity.mTTSManager.setVoiceType(multiturn.getSpeakerId())
                    activity.mTTSManager.speak(multiturn.getBotResponseText(), chatItem.messageIndex.toString(), i2)
                }
                if (multiturn.getStep1Act() == "key") {
                    activity.plusProgress()
                }
            } else {
                activity.handleRecognitionFailure()
            }
        }

        // Shows and speaks a single bot reply in the Ivy voice, then advances progress. When the
        // argument has a response and an image, the emotion image follows the activity's current
        // bot message. Empty text counts as a failed attempt.
        @JvmStatic
        fun handleBotMessage(activity: ClassRoomActivity, botMessage: ResponseBotMessage, i2: Int) {
            activity.setInputBlocked(true)
            if (botMessage.getBotResponseText().trim().isNotEmpty()) {
                if (botMessage.getBot_response() != null && botMessage.getImageUrl() != null) {
                    if (activity.mBotMessage!!.imageUrl.length > 0) {
                        val imageUrl: String = activity.mBotMessage!!.imageUrl
                        activity.setEmotionImage(imageUrl)
                    } else {
                        activity.setEmotion(1002, activity.mCurrentStep)
                    }
                }

                val counter: Int = activity.nextCounter()
                val idx: String = botMessage.getBotResponseCommentId()
                val imageUrl: String = botMessage.getImageUrl()
                val message: String = botMessage.getBotResponseText()
                val chatLogId: String = botMessage.getChatLogId()
                val state: Int = 1
                val chatItem: ItemChattingMessage = ItemChattingMessage(counter, 2, idx, imageUrl, message, "", chatLogId, "", state, "", "")

                activity.addChatting(chatItem, activity.mCurrentStep)
                val itemStudyLog: ItemStudyLog = ItemStudyLog()
                val studyData: ItemStudyLog.Study_data = itemStudyLog.Study_data()
                studyData.is_student = 0L
                studyData.page_order_seq = activity.mStudyData2.size + 1L
                studyData.study_code = "study"
                studyData.text_data = botMessage.getBotResponseText()
                activity.mStudyData2.add(studyData)
                if (activity.ttsManager != null) {
                    activity.mTTSManager.setVoiceType("Ivy")
                    activity.mTTSManager.speak(botMessage.getBotResponseText(), chatItem.messageIndex.toString(), i2)
                }

                activity.plusProgress()
            } else {
                activity.handleRecognitionFailure()
            }
        }
        @JvmField
        val DEBUG_ENABLED = 0

        // Like handleBotMessage, but it speaks through speakMessage with the three flags, uses
        // type 2 only for a topic end and type 1 otherwise, and advances progress only for a topic
        // end.
        @JvmStatic
        fun showBotMessage(
            activity: ClassRoomActivity,
            botMessage: ResponseBotMessage,
            isSingleTurn: Boolean,
            isStep02End: Boolean,
            isTopicEnd: Boolean
        ) {
            activity.setInputBlocked(true)
            if (botMessage.botResponseText.trim().isNotEmpty()) {
                if (botMessage.bot_response != null) {
                    if (activity.mBotMessage!!.imageUrl != null) {
                        if (activity.mBotMessage!!.imageUrl.length > 0) {
                            activity.setEmotionImage(activity.mBotMessage!!.imageUrl)
                        } else {
                            activity.setEmotion(1002, activity.currentStep)
                        }
                    }
                }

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
                data.is_student = 0L
                data.page_order_seq = activity.studyData.size + 1L
                data.study_code = "study"
                data.text_data = botMessage.botResponseText
                activity.studyData.add(data)

                if (activity.ttsManager != null) {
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
                if (isTopicEnd) activity.plusProgress()
            } else {
                activity.handleRecognitionFailure()
            }
        }

        // Empty type-1 bubble shown while a reply is fetched. It blocks the step buttons and hides
        // step 1's talk icon.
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

        // Change acts are handed to TalkChangeTask in uiScope. Empty text counts as a failed
        // attempt.
        @JvmStatic
        fun handleMultiturnResponse(
            activity: ClassRoomActivity,
            multiturnResponse: ResponseBotMessage.ResponseResponseMultiturn
        ) {
            activity.setInputBlocked(true)
            if (multiturnResponse.botResponseText.trim().isNotEmpty()) {
                activity.uiScope.launch { TalkChangeTask(activity, multiturnResponse).run() }
            } else {
                activity.handleRecognitionFailure()
            }
        }

        // Same as addBlankBotMessage but with type 9, used while a multiturn reply is fetched.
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

        // Advances progress, clears the transient item and shows the step's end line in the
        // emotion view, then speaks it with MODE_STEP_END and no message id. Every step other than
        // 1 uses step 2's text.
        @JvmStatic
        fun showStepEndMessage(activity: ClassRoomActivity, step: ItemStep) {
            activity.plusProgress()
            val message =
                if (step.step == 1) activity.getString(R.string.step01_end_message) else activity.getString(
                    R.string.step02_end_message
                )

            activity.setInputBlocked(true)
            activity.clearChatting()
            activity.showEmotionMessage(message)
            activity.setEmotion(1004, activity.currentStep)
            if (activity.ttsManager != null) {
                AppLog.logInfo("message : $message")
                activity.mTTSManager.setVoiceType("Ivy")
                activity.mTTSManager.speak(message, "", TtsManager.MODE_STEP_END)
            }
        }

        // Counts a failed attempt with the abuse guide and unblocks input. While progress is not
        // full it also shows the bar in state 2000 after a delay.
        @JvmStatic
        fun handleProfanity(activity: ClassRoomActivity) {
            val guideMessage = activity.getString(R.string.toast_guide_abuse)
            activity.advanceOrRetry(guideMessage, 1003)
            activity.resetInput()
            if (!activity.isWaitingForResponse()) {
                (activity.findView(R.id.bottom_layout) as ClassRoomBottomView).showDelayed(
                    2000,
                    activity.isStepEnabled()
                )
            }
            AppLog.logUserInfo("학습 로그 : talkProfanity 욕설을 말함 ")
        }

        // The item takes userResponse as its comment id and botResponse as its log id. userMessage
        // is spoken in sequence mode, and progress advances.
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
            if (activity.ttsManager != null) {
                activity.mTTSManager.setVoiceType("Ivy")
                activity.mTTSManager.speak(userMessage, item.messageIndex.toString(), TtsManager.MODE_SEQUENCE)
            }
            activity.plusProgress()
        }

        // Speaks the head of the queue and removes it. The last line uses MODE_LIST_END with the
        // item's index, and earlier lines use MODE_LIST with no id. showEmotionMessage displays
        // the line, and the item built here only supplies the index. An empty line counts as a
        // failed attempt.
        @JvmStatic
        fun speakMessageQueue(activity: ClassRoomActivity, messages: ArrayList<String>) {
            if (messages.size > 0) {
                val message = messages[0]
                messages.removeAt(0)
                if (message.trim().isNotEmpty()) {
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
                    if (activity.ttsManager != null) {
                        if (messages.size == 0) {
                            AppLog.logInfo("message : $message")
                            activity.mTTSManager.setVoiceType("Ivy")
                            activity.mTTSManager.speak(message, item.messageIndex.toString(), TtsManager.MODE_LIST_END)
                        } else {
                            AppLog.logInfo("message : $message")
                            activity.mTTSManager.setVoiceType("Ivy")
                            activity.mTTSManager.speak(message, "", TtsManager.MODE_LIST)
                        }
                    }
                } else {
                    activity.handleRecognitionFailure()
                }
            }
        }

        // Blocks the calling thread until the upload finishes and returns its result.
        @JvmStatic
        fun checkStudyDataUpload(activity: ClassRoomActivity, path: String, comId: Long): Boolean {
            return runBlocking {
                activity.uploadStudyData(path, comId)
            }
        }

        @JvmStatic
        fun getDatabase(activity: ClassRoomActivity): AppDatabase = activity.databaseHolder.value

        // Uploads a saved study log (after the pause timeout or the summary report).
        @JvmStatic
        fun launchHandler(activity: ClassRoomActivity, path: String) = activity.uploadStudyData(path)

        // Confirm-dialog hooks that restart the step 3, step 2 and step 1 flows.
        @JvmStatic
        fun resumeAfterConfirm(activity: ClassRoomActivity) = activity.step03Start()

        @JvmStatic
        fun retryAfterConfirm(activity: ClassRoomActivity) = activity.doStep02Start()

        @JvmStatic
        fun proceed(activity: ClassRoomActivity) = activity.doStep01Start()

        // Alias of showProgressDialog with the same argument order.
        @JvmStatic
        fun showFailedResultDialog(activity: ClassRoomActivity, title: String, message: String, code: String) =
            showProgressDialog(activity, title, message, code)
    }
}
