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
import com.brabezo.vena_talk.ui.ClassRoomProgressView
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
import dialog.ConfirmDialog
import dialog.PlaySpeedSheet
import dialogs.GuideDialog
import app.tts.TtsManager
import app.tts.TtsListener
import app.fileutil.AppLog
import util.Util
import util.SentenceComparer
import app.core.AppConfig
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import t7.x_2
import java.util.Locale
import java.util.regex.Pattern

//클래스룸 화면
class ClassRoomActivity : CommonActivity() {

    var viewCache = LinkedHashMap<Int, View>()

    var counter = 0
    var botMessage: ResponseBotMessage? = null
    var hasSwitchedToFreeTalk = false
    var sttManager: SelvySTTManager? = null
    var summaryShown = false
    var ttsManager: TtsManager? = null  //aws polly
    var attemptCount = 0
    var isBotReplyPending = false
    var hasStarted = false
    lateinit var alertDialog: ConnectionAlertDialog
    var savedRecordingState = 0
    var stepReady = false
    var currentTurnCount = 0
    var confirmDialog: ConfirmDialog? = null
    var feedbackController: PlaySpeedSheet? = null
    var isRetrying = false
    var guideDialog: GuideDialog? = null
    var errorCount = 0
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
    var isPaused = false

    /**
     * Session id that STT results and start timeouts must contain to be handled.
     */
    private var lastProgram: String = createSessionId()
    var currentStep: ItemStep = ItemStep()
    var evaluationData = arrayListOf<ItemStudyLog.Evaluation_data>()
    var serverData = arrayListOf<ItemStudyLog.Server_data>()
    var studyData = arrayListOf<ItemStudyLog.Study_data>()
    var scores: ArrayList<ResponseAnalysis.Score> = createScoreList()
    var voiceSpeed: Int = AppConfig.passScoreLow
    var sentencesToSpeak = arrayListOf<String>()
    private var userText = ""
    private var botMessage2 = ResponseBotMessage()
    private var mStep1 = ItemStep()
    private var mStep02 = ItemStep()
    private var completedStep = ItemStep()
    var isFirstPrompt = true

    val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * This scope is reassigned after being cancelled in onDone, so a reference read earlier may
     * point to a cancelled scope.
     */
    var coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    var secondaryScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    var contextScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    var pendingMessages: ArrayList<String> = arrayListOf()
    val databaseHolder = lazy { AppDatabase.getInstance(this) }

    var courseId = ""
    var classId = ""
    var lessonTitle = ""
    var lessonSubtitle = ""
    var isShadowingMode = true

    // 핸들러 메시지 종류
    val msgTtsStart = 2000
    val msgTtsStop = 3000
    val msgRecordProgress = 4000
    val msgStepReady = 5000
    val msgStepStart = 6000
    val firstStep = 1

    private val hintListener: TtsListener = object : TtsListener {
        override fun onFinish() {
            if (isFinishing) return
            val message = ItemChattingMessage(nextCounter(), 5, "", "", "", "", "", "", 1, "", "")
            addChatting(message, currentStep)
            val progressView = findView<ClassRoomProgressView>(R.id.topic_progress)
            progressView.currentProgress = progressView.maxProgress
            progressView.setProgress(progressView.currentProgress)
            findView<ClassRoomBottomView>(R.id.bottom_layout).setRecordingState(1000, isLastStepEnabled())
            findView<ClassRoomBottomView>(R.id.bottom_layout).showNextButton(!isLastStepEnabled())
        }

        override fun onStart(messageID: String?) {
            if (isFinishing) return
            AppLog.info("PollyManager onStart messageID : $messageID")
            // A null message id throws here. The id is posted as the message obj and cast to
            // String by the handler.
            sendMessage(msgTtsStart, 0, messageID!!)
        }

        override fun onMessage() {
            if (isFinishing) return
            AppLog.info("onMessage ")
            // Speaking continues from the queue while it still holds messages.
            if (pendingMessages.size > 0) speakMessageQueue(pendingMessages)

        }

        override fun onDelay() {
            if (isFinishing) return
            //딜레이
            coroutineScope.launch { onNextMessageDelay() }
        }

        override fun onPlay() {
            if (isFinishing) return
            // The microphone toast shows only on the first playback, and only in step 1.
            if (isFirstPrompt) {
                isFirstPrompt = false
                if (currentStep.step == 1) {
                    showToast(getString(R.string.toast_guide_microphone))
                }
            }
        }

        override fun onReady() {
            if (isFinishing) return
            sendStepMessage(msgStepReady)
        }

        override fun onDone() {
            // The stop message is posted before the finishing check, so the handler still unblocks
            // input while the activity is finishing.
            sendMessage(msgTtsStop, 0, "")
            if (isFinishing) return
            //키워드
            if (isFreeTalkMode()) {
                // AI mode
                val viewAI = findView<ChattingView>(R.id.chatting_view)
                var isChattable = false // 채팅 가능 변수
                // The scan runs from the newest chat item. The first completed message, one that
                // is visible or has text, decides the result: chatting is allowed only if its
                // step1Act is "key".
                for (i in viewAI.chattingList.indices.reversed()) { // 마지막 메시지부터 확인해서 처음 만나는 완료된 메시지가 key 이면 채팅 가능
                    val item = viewAI.chattingList[i]
                    if (item is ItemChattingMessage) {
                        if (!item.invisibleProgress || item.text.isNotEmpty()) {
                            if (item.step1Act == "key") isChattable = true
                            break
                        }
                    }
                }
                if (isChattable && !isWaitingForResponse()) { // 입력된 값이 있고 요청중이 아니라면
                    // A cancelled scope cannot launch again, so it is replaced. Cancelling first
                    // drops any pending delayed launch before the next multi-turn starts.
                    coroutineScope.cancel()
                    coroutineScope = CoroutineScope(Dispatchers.Main)
                    coroutineScope.launch { onNextMultiTurnStart() }
                } else if (isWaitingForResponse()) {
                    findView<ClassRoomBottomView>(R.id.bottom_layout).setRecordingState(
                        1000,
                        isLastStepEnabled()
                    )
                    findView<ClassRoomBottomView>(R.id.bottom_layout).showNextButton(!isLastStepEnabled())
                }
            } else {
                if (isRecording() && !isWaitingForResponse()) {
                    AppLog.info("setRecordingState RECORD_VOLUME_READY")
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
            if (isFreeTalkModeSummary()) {
                val currentTurn = completedStep.currentTurn
                val freeTalkMinTurn = completedStep.step_max_turns
                val maxTurn = AppConfig.gradeScale.getFreeTalkMaxTurn(
                    classId,
                    "summary",
                    freeTalkMinTurn
                )
                AppLog.info("currentTurn : $currentTurn")
                AppLog.info("freeTalkMinTurn : $freeTalkMinTurn")
                AppLog.info("maxTurn : $maxTurn")
                // The summary dialog appears only once currentTurn exceeds maxTurn, and only if
                // summaryShown is false.
                if (currentTurn > maxTurn) {
                    if (!summaryShown) {
                        //summary ... 완료 팝업
                        val dialog = SummaryReportDialog(this@ClassRoomActivity)
                        dialog.setOnDismissListener(ClassRoomCompletedListener(this@ClassRoomActivity, 0))
                        if (!isFinishing) {
                            // The point animation runs only when pointValue is 0 and the point
                            // icon has not been shown.
                            if (pointValue == 0L && !showPointIcon) {
                                AppLog.info("포인트 애니매이션  showPointIcon : $showPointIcon")
                                val donutProgress = dialog.donutProgress
                                if (donutProgress != null) {
                                    donutProgress.visibility = View.VISIBLE
                                    dialog.donutProgress.startProgress(40, 60, null)
                                }
                            }
                            sound.play(8)
                            dialog.show()
                        }
                    }
                }
            } //summary 가 완료 되었는지 체크 완료 되었으면 화면에 팝업 띄어줌.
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

        override fun onHint(isStartState: Boolean?, isEndState: Boolean?, looping: Boolean?) {
            // The flags are unwrapped before the finishing check, so a null argument throws even
            // while finishing.
            val startState = isStartState!!
            val endState = isEndState!!
            looping!!
            if (isFinishing) return
            val message = botMessage
            message?.let { // 만약 step별 (bot메시지 null 이 아니라면)
                val botList = arrayListOf<ItemHint>() //힌트리스트 생성
                userText = ""
                // sentencesToSpeak is rebuilt here. It is the target list that recognized speech
                // is compared against in onResultFinish.
                sentencesToSpeak.clear()
                if (it.getNext_options().size > 0) {
                    for (nextOption in it.getNext_options()) {
                        // At most two options become hints and targets. A null comment id becomes
                        // "0" and null text becomes an empty string.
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
                    clearChatting()
                    addChatting(chattingHint, currentStep)
                }
            } ?: clearChatting() //위에가 아니라면 clear
        }

        override fun onNextTurn() {
            if (isFinishing) return
            coroutineScope.launch { onNextMultiTurn() }
        }

        override fun onStop() {
            sendMessage(msgTtsStop, 0, "")
            if (isFinishing) return
            AppLog.info("onStop AAAA: ")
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
            AppLog.info("PollyManager onError : $message")
            setInputBlocked(false)
            if (errorCode == 5) {
                appendLog(getString(R.string.toast_slow_network) + "  msg : " + message)
                showToast(getString(R.string.toast_slow_network))
            }
        }
    }

    private val emotionClickListener: EmotionImageView.ResultCallback =
        object : EmotionImageView.ResultCallback {
            override fun onPressed() {
                if (isShowingDialog()) return
                if (Util.isNetworkAvailable(appContext)) {
                    if (isRecording()) {
                        clearRecordingState()
                        clearChatting()
                        // Step 3 keeps its messages in the free talk view, so its retry flags are
                        // cleared there instead.
                        if (currentStep.step != 3) {
                            val viewAI = findView<ChattingView>(R.id.chatting_view)
                            for (item in viewAI.chattingList) {
                                if (item is ItemChattingMessage) item.setRetry(false)
                            }
                        } else {
                            val viewAI = findView<FreeTalkChattingView>(R.id.free_talk_chatting_view)
                            for (item in viewAI.chattingList) {
                                if (item is ItemChattingMessage) item.setRetry(false)
                            }
                        }
                        restartSession()
                        startStep3()
                    }
                } else {
                    // Any previous alert is dismissed before it is replaced, so at most one stays
                    // attached to this field.
                    if (::alertDialog.isInitialized) alertDialog.dismiss()
                    alertDialog = ConnectionAlertDialog(appContext)
                    alertDialog.setMessage(getString(R.string.alert_connection_is_lost))
                    alertDialog.setOnDismissListener(DialogDismissListener3)
                    if (!isFinishing) {
                        AppLog.info("dialog.show 07")
                        alertDialog.show()
                    }
                }
            }
        }

    private val sttResultCallback = object : STTResultCallBack {

        // 종료 인사 문장인지 확인
        fun isGoodbye(finish: STTResultFinish): Boolean {
            try {
                val message: String = SelvyUtil.resultParser(finish.analysisResult.result)
                // Locale.ROOT keeps uppercasing independent of the device locale. Only these exact
                // phrases match, and a parser exception counts as not a goodbye.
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
            AppLog.info("retryLogID : $retryLogId")
            // A pending retry log id takes precedence. Otherwise the current bot message's
            // chatLogId is used, or an empty string if there is no bot message.
            val logId: String = if (retryLogId.length > 0) {
                retryLogId
            } else {
                val message = botMessage
                if (message != null) message.chatLogId else ""
            }
            AppLog.info("mBotMessage!!.chatLogId, " + botMessage!!.chatLogId)
            AppLog.record("스터디 로그 아이디 이전 봇이 말한 로그아이디. : $logId")
            val message = ItemChattingMessage(nextCounter(), 3, "", "", textData, "", logId, "", 2, "", "")
            val studyLog = ItemStudyLog().Study_data()
            studyLog.is_student = 1L
            // page_order_seq is the 1-based position of this entry in studyData.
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

        override fun onStop() {
            if (isFinishing) return
            AppLog.info("mOnSTTManagerListener onStop BBBB: ")
            if (isRecording() && !isWaitingForResponse()) {
                AppLog.info("mOnSTTManagerListener onStop CCCC: ")
                findView<ClassRoomBottomView>(R.id.bottom_layout).setRecordingState(2000, isLastStepEnabled())
            } else {
                AppLog.info("mOnSTTManagerListener onStop DDDD: ")
                findView<ClassRoomBottomView>(R.id.bottom_layout).setRecordingState(1000, isLastStepEnabled())
            }
            finishSttCycle()

        }

        override fun onUpdate(percent: Int) {
            AppLog.info("progress : $percent")
            if (isFinishing) return
            sendMessage(msgRecordProgress, percent, "")
        }

        override fun onError(errorId: Int, errorMsg: String, errorCode: Int) {
            if (isFinishing) return
            // For this error the method returns before finishSttCycle runs.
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
                // A timeout shows the slow-network toast only for code 406.
                if (errorCode == 406) {
                    appendLog(getString(R.string.toast_slow_network) + "  msg : " + errorMsg)
                    showToast(getString(R.string.toast_slow_network))
                }
            } else if (errorCode == 429) {
                showProgressDialog(
                    getString(R.string.alert_service_connection_failed),
                    errorMsg, "[RES_BUSY]\nChannel allocation fail"
                )
            } else if (errorCode == -2) {
                // A connection-lost dialog is shown only if the bottom view was in recording state
                // 3000, the state set in onStart.
                if (findView<ClassRoomBottomView>(R.id.bottom_layout).recordingState
                    == 3000
                ) {
                    if (::alertDialog.isInitialized) alertDialog.dismiss()
                    alertDialog = ConnectionAlertDialog(appContext)
                    alertDialog.setErrorMessage(
                        getString(R.string.alert_connection_is_lost),
                        errorMsg, "[RES_ONFAIL]"
                    )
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
                showToast(getString(R.string.toast_slow_network))
            }
        }

        override fun onResult(szResult: String?) {
            if (isFinishing) return
            AppLog.info("szResult : String : " + x_2.c)
        }

        override fun onResultFinish(pResult: STTResultFinish, progress: Double) {
            if (isFinishing) return
            // Only results whose ticket id contains the current session id are handled. Results
            // carrying any other session id are logged and dropped.
            if (!pResult.ticketId.contains(lastProgram)) {
                AppLog.info(
                    "mSessionID : " + lastProgram +
                            "   pResult.ticketId: " + pResult.ticketId
                )
                return
            }
            if (pResult.analysisResult.result.trim().isNotEmpty() &&
                !pResult.analysisResult.result.contains("NO_RESULT")
            ) {
                try {
                    if (isGoodbye(pResult)) {
                        // A goodbye phrase ends this recognition cycle without adding or sending a
                        // user message.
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
                    AppLog.error(e)
                }


                val userOpinion = SelvyUtil.resultParser(pResult.analysisResult.result)
                var maxMatchedText: String = ""

                try {
                    AppLog.record("학습 로그 : CompareResult : 발화한 문장. : $userOpinion")
                    for (sentence in sentencesToSpeak) {
                        AppLog.record("학습 로그 : CompareResult : 말해야 하는 문장. (옵션): $sentence")
                    }
                } catch (e: Exception) {

                }

                userText = SelvyUtil.resultParser(pResult.analysisResult.result)

                val similarSentences: List<String> = sentencesToSpeak
                val targetSentence: String = userText

                // Starting at -1 lets the first comparison win even with a rate of 0. With no
                // target sentences the rate stays -1, and the threshold check below clears the
                // match.
                var maxMatchRate = -1
                var bestMatch: CompareResult

                val trimmed = targetSentence.trim { it <= ' ' }.replace(".", "").trim { it <= ' ' }.replace("!", "").trim { it <= ' ' }.replace("?", "")

                // The word count is the number of spaces plus one. Consecutive spaces each add a
                // word.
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
                // This is the required match rate. Step 1 needs 40 for a single word and 50 for
                // several words, and every other step needs 70. For example, "Hello" in step 1
                // passes with a rate of 45, but "Hello there" does not.
                val referenceScore = if (currentStep.step == 1) {
                    if (wordCount > 1) 50 else 40
                } else {
                    70
                }

                for (sentence in similarSentences) {
                    try {
                        bestMatch = SentenceComparer.instance.compare(sentence, targetSentence)
                        AppLog.record("CompareTextToScore result.matchRate : " + bestMatch.matchRate)
                        if (maxMatchRate < bestMatch.matchRate) {
                            maxMatchRate = bestMatch.matchRate
                            maxMatchedText = sentence
                        }
                    } catch (e: Exception) {
                        AppLog.error(e)
                    }
                }

                // A best rate below the threshold counts as no match. The empty text sends steps
                // other than 3 into the recognition-failure branch below.
                if (referenceScore > maxMatchRate) {
                    AppLog.record("학습 로그 . referenceScore : " + referenceScore)
                    maxMatchedText = ""
                }

                AppLog.record("학습 로그 : CompareResult 발화 문자열 비교 결과 : " + maxMatchedText + " :  analysisResult.score 발화 정확도 : " + pResult.analysisResult.score + " :  발화 텍스트 : " + pResult.analysisResult.result)


                if (isFreeTalkMode()) {
                    val spoken = SelvyUtil.resultParser(pResult.analysisResult.result)

                    if (spoken.length > 0 && sentencesToSpeak.size > 0) {
                        val comparer = SentenceComparer.instance
                        val sentence = getCurrentSentence()
                        // Sentence info is loaded onto the shared comparer only once. The
                        // threshold below is set on that same shared instance each time this runs.
                        if (comparer.sentenceInfo == null) {
                            comparer.sentenceInfo =
                                comparer.loadSentenceInfo(AppConfig.resourcePath + "sentence_info.json")
                        }
                        comparer.matchThreshold = 50
                        val compareResults = ArrayList<ItemCompareResult>()

                        // 현재 문장과 발화를 단어 단위 편집 거리로 비교한다. 비교 도중 예외가 나면 문장의 모든 단어를 일치로 표시한다.
                        var compared = false
                        try {
                            val normalized = comparer.normalize(spoken)
                            val sentenceWords = Pattern.compile(" ").split(sentence)
                            val spokenWords = Pattern.compile(" ").split(normalized)
                            // If either side splits into no words, compared is still set. No
                            // per-word results are added, and the fallback below is skipped.
                            if (sentenceWords.isEmpty() || spokenWords.isEmpty()) {
                                compared = true
                            } else {
                                // 단어 수가 많은 쪽을 행으로 둔다
                                val referenceIsLonger = sentenceWords.size > spokenWords.size
                                val rowWords = if (referenceIsLonger) sentenceWords else spokenWords
                                val colWords = if (referenceIsLonger) spokenWords else sentenceWords
                                val rows = rowWords.size
                                val cols = colWords.size
                                val current = IntArray(cols + 1)
                                val matrix = Array(rows + 1) { IntArray(cols + 1) }
                                for (c in 0..cols) {
                                    current[c] = c
                                    matrix[0][c] = c
                                }
                                for (r in 0..rows) {
                                    matrix[r][0] = r
                                }
                                for (r in 1..rows) {
                                    // diagonal holds the previous row's value at c - 1. Before
                                    // current[c] is overwritten, above saves the previous row's
                                    // value at c for the next column.
                                    var diagonal = current[0]
                                    val word = rowWords[r - 1]
                                    current[0] = r
                                    for (c in 1..cols) {
                                        val above = current[c]
                                        val cost = comparer.substitutionCost(colWords[c - 1], word)
                                        // This is the cheapest of an insertion (left + 1), a
                                        // deletion (above + 1), or a substitution or match
                                        // (diagonal + cost). On this line current[c] still holds
                                        // the previous row's value.
                                        current[c] = Math.min(Math.min(current[c - 1] + 1, current[c] + 1), diagonal + cost)
                                        matrix[r][c] = current[c]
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
                                // The backtrack walks from the bottom-right cell to the origin.
                                // Some branches continue without moving row or col, so the step
                                // cap bounds the loop at 100000 iterations.
                                while ((row != 0 || col != 0) && ++steps <= 100000) {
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
                                            var best = matrix[up][col]
                                            val diagonalCost = matrix[up][left]
                                            var minCost = matrix[row][left]
                                            if (best > diagonalCost) best = diagonalCost
                                            if (best <= minCost) minCost = best
                                            // The step counts as a match when the cheapest
                                            // predecessor equals this cell. The sentence word
                                            // index is the row index when the sentence is longer,
                                            // and the column index otherwise. Inserting at the
                                            // front keeps matched in ascending order, because the
                                            // walk runs backward.
                                            if (minCost == matrix[row][col]) {
                                                if (referenceIsLonger) {
                                                    if (rowWords.size > up) matched.add(0, up)
                                                } else if (colWords.size > left) {
                                                    matched.add(0, left)
                                                }
                                                matchCount++
                                                col = left
                                            } else {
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
                                for (i in sentenceWords.indices) {
                                    var match = false
                                    for (index in matched) {
                                        if (index == i) match = true
                                    }
                                    compareResults.add(ItemCompareResult(sentenceWords[i], match))
                                }
                                // Match rate is matches over all counted operations. The example
                                // yields 2 matches and 1 deletion, so 2 / 3 * 100 rounds to 67.
                                Math.round(
                                    matchCount.toDouble() / (matchCount + substituteCount + insertCount + deleteCount).toDouble() * 100.0
                                )
                                compared = true
                            }
                        } catch (e: Exception) {
                        }
                        // If the comparison threw before finishing, every word of the non-empty
                        // sentence is shown as matched.
                        if (!compared && sentence.length > 0) {
                            for (word in Pattern.compile(" ").split(sentence)) {
                                compareResults.add(ItemCompareResult(word, true))
                            }
                        }

                        var html = ""
                        for (i in 0 until compareResults.size) {
                            if (compareResults[i].match) {
                                html = html + "<font color=\"#00b330\">" + compareResults[i].text + "</font> "
                            } else {
                                html = html + "<font color=\"#00b330\">" + compareResults[i].text + "</font> "
                            }
                        }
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

                        AppLog.record("로그 :  발화 점수 미달로인한 인식 실패 : user : " + userSpokeSentence + "   option : " + similarSentencesStringBuilder)
                        appendLog2("UserMessage : " + userSpokeSentence + "   OptionMessage : " + similarSentencesStringBuilder)
                    } catch (e: Exception) {

                    }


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
                    val data = ItemStudyLog().Server_data()
                    data.data = JsonParser().parse(Gson().toJson(pResult)).asJsonObject
                    data.study_code = "SR"
                    data.element = "json"
                    // page_order_seq is the 1-based position of this entry in serverData.
                    data.page_order_seq = serverData.size + 1L

                    serverData.add(data)
                } catch (e: Exception) {
                    AppLog.record(e.toString())
                }

                // When the profanity checkbox is checked, a fixed string is appended to the text
                // that is shown and sent.
                if (findView<CheckBox>(R.id.profanity).isChecked) {
                    result += "욕설욕설 XXX"
                }

                // When the score checkbox is checked, the chat line also shows the accuracy and
                // matched option in every mode. Otherwise free talk adds no chat line here.
                if (findView<CheckBox>(R.id.checkbox_score).isChecked) {
                    addUserMessage(result + "\n정확도: " + analysisResult + "  문자열: " + maxMatchedText)
                } else {
                    if (!isFreeTalkMode())
                        addUserMessage(result)
                }

                AppLog.info("retryLogID 2 : $retryLogId")

                sendUserMessage(result, analysisResult
                    , retryLogId)
            } else {
                // An empty or NO_RESULT recognition prompts the user to speak again and re-shows
                // the free talk navigation button.
                advanceOrRetry(getString(R.string.ai_try_speaking), 1009)
                clearSpeakingState()
                val viewAI = findView<FreeTalkChattingView>(R.id.free_talk_chatting_view)
                viewAI.setNavigationShowButton(true)
                finishSttCycle()
            }
        }

        override fun onStart() {
            if (isFinishing) return
            AppLog.info("mOnSTTManagerListener onStart BBBB: ")
            val viewAI = findView<FreeTalkChattingView>(R.id.free_talk_chatting_view)
            viewAI.setNavigationShowButton(false)

            findView<ClassRoomBottomView>(R.id.bottom_layout).setRecordingState(
                3000,
                isLastStepEnabled()
            )
        }

        override fun onStartTimeOut(ticketId: String) {
            if (isFinishing) return
            // A start timeout from a ticket of another session is ignored.
            if (!ticketId.contains(lastProgram)) return
            advanceOrRetry(getString(R.string.ai_hello_you_there), 1001)
        }
    }

    var pointValue: Long = 1L
    var statusText = ""

    val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // The lock is the handler object, and messages arrive on its looper thread.
            synchronized(this) {
                val what = msg.what
                if (what == msgRecordProgress) {
                    if (!isFinishing) {
                        AppLog.info("setRecordGaugeProgress : handleMessage")
                        findView<ClassRoomBottomView>(R.id.bottom_layout).setRecordGaugeProgress(msg.arg1)
                    }
                } else if (what == msgTtsStart) {
                    if (!isFinishing) {
                        findView<FreeTalkChattingView>(R.id.free_talk_chatting_view).setNavigationShowButton(false)
                        setSpeakingMessageId(msg.obj as String)
                        findView<ClassRoomStepButtonView>(R.id.step_button_layout).setAllBlockView(true)
                        // The recording state is saved before it is forced to 1000 while speech
                        // plays. The stop branch below resets the saved value to 0 only when it
                        // was 2000 and no reply is pending.
                        savedRecordingState = findView<ClassRoomBottomView>(R.id.bottom_layout).recordingState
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
                        // Step messages posted for a step that is no longer current are ignored.
                        if (currentStep.step == obj.step) {
                            sound.play(3)
                            sendStepMessage(msgStepStart)
                        }
                    }
                } else if (what == msgStepStart) {
                    val obj = msg.obj
                    if (obj is ItemStep) {
                        if (currentStep.step == obj.step) {
                            if (currentStep.step == 1) {
                                startStep1()
                            } else if (currentStep.step == 2) {
                                startStep2()
                            } else if (currentStep.step == 3) {
                                startStep3()
                            }
                        }
                    }
                    // stepReady is set whenever a start message arrives, even if its step did not
                    // match.
                    stepReady = true
                }
            }
        }
    }

    var freeTalkText = ""
    var retryLogId = ""
    var audioData = ""
}
