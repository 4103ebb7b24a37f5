package com.brabezo.vena_talk.activity

import android.os.Message
import android.util.Log
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.database.AppDatabase
import com.brabezo.vena_talk.database.entity.StudySubmitData
import com.brabezo.vena_talk.gateway.APIClient
import com.brabezo.vena_talk.gateway.BrabezoAI
import com.brabezo.vena_talk.gateway.request.RequestStudentFirst
import com.brabezo.vena_talk.gateway.response.ResponseAnalysis
import com.brabezo.vena_talk.gateway.response.ResponseBotMessage
import com.brabezo.vena_talk.gateway.response.ResponseMessage
import com.brabezo.vena_talk.model.ItemChattingMessage
import com.brabezo.vena_talk.model.ItemGradeScale
import com.brabezo.vena_talk.model.ItemStep
import com.brabezo.vena_talk.model.ItemStudyLog
import com.brabezo.vena_talk.view.ChattingView
import com.brabezo.vena_talk.view.EmotionImageView
import com.brabezo.vena_talk.view.FreeTalkChattingView
import com.brabezo.vena_talk.view.ProgressPoint
import com.google.gson.Gson
import com.google.gson.JsonParser

import app.coroutine.CommonActivity
import app.coroutine.DialogDismissListener
import base.MessageFetchTask
import app.coroutine.PreparationAnimationListener
import app.coroutine.PreparationAnimationListener2
import app.chat.ChattingListRunnable
import app.chat.FreeTalkLogRunnable
import app.core.AppConfig
import coroutine.CoroutineHelper
import dialog.ConfirmDialog
import dialog.ConnectionAlertDialog
import app.tts.TtsManager
import app.fileutil.AppLog
import app.fileutil.FileUtils
import app.fileutil.NetworkChecker

import java.io.File
import java.util.ArrayList
import java.util.Locale
import java.util.Random

import t7.g0_2
import t7.v
import w7.c
import x7.b_2

class ClassRoomActivity : CommonActivity() {
    var mBotMessage: ResponseBotMessage? = null
    lateinit var mTTSManager: TtsManager
    var errorCount = 0
    var progressDialog: ConnectionAlertDialog? = null
    var isProgressQueued = false
    lateinit var mConfirmDialog: ConfirmDialog
    var mCounter = 0

    var mCurrentTopCorsId: Long = 0
    var lastUpdateTime: Long = 0
    var coursesDetailID: Long = 0
    var mLessonSeq: Long = 0
    var comId: Long = 0
    var gSeq: Long = 0
    var elapsedTime: Long = 0
    var hasStarted = false

    /**
     * The session id is fixed when the activity is created and used both as the study log file
     * name and as the session sent to the API.
     */
    var mSessionID: String = createSessionId()
    var mCurrentStep: ItemStep = ItemStep()

    var mEvaluationData2: ArrayList<ItemStudyLog.Evaluation_data> = ArrayList()
    var mServerData: ArrayList<ItemStudyLog.Server_data> = ArrayList()
    var mStudyData2: ArrayList<ItemStudyLog.Study_data> = ArrayList()

    var sScoreList2: ArrayList<ResponseAnalysis.Score> = createScoreList()
    var mCurrentMessage2 = ResponseBotMessage()
    var mStartStep: ItemStep = ItemStep()
    var mFinishSTep: ItemStep = ItemStep()

    var isFirstPrompt = true

    val coroutineDispatcher: b_2 = g0_2.b
    lateinit var coroutineScope: v
    lateinit var ioScope: v
    lateinit var coroutineScopeContext: c
    lateinit var pendingMessages: ArrayList<String>
    val databaseHolder: Lazy<AppDatabase>
    var mCurrentTopicCode: String? = null
    var levelCode: String? = null
    val layoutId: Int
    val classRoomListener: ClassRoomListener
    val backPressListener: ClassRoomHandler

    companion object {
        @JvmField
        val CLASS_ROOM_CODE: Int

        // Runs the message request synchronously and returns its result.
        @JvmStatic
        fun fetchMessage(activity: ClassRoomActivity): ResponseMessage? =
            CoroutineHelper.runBlocking(MessageFetchTask(activity, null)) as ResponseMessage?

        // Keeps the unsent submission locally and records device state for diagnosis.
        @JvmStatic
        fun saveSubmitData(activity: ClassRoomActivity, filePath: String, score: Long) {
            // The record is stored outside the try, so a failure in the diagnostic logging below
            // cannot lose it, but an insert failure propagates to the caller.
            activity.databaseHolder.value.StudySubmitDataDao().insertOrUpdate(StudySubmitData(AppConfig.user.userID, activity.lastUpdateTime, activity.mCurrentTopCorsId, activity.levelCode, activity.gSeq, score, filePath, 0L))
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

        @JvmStatic
        fun showConnectionErrorDialog(activity: ClassRoomActivity, s: String): ConfirmDialog {
            // The previous dialog is dismissed before being replaced so it is not left on screen;
            // the isInitialized check avoids an exception on the first call.
            if (activity::mConfirmDialog.isInitialized) {
                activity.mConfirmDialog.dismiss()
            }
            activity.mConfirmDialog = ConfirmDialog(activity)
            activity.mConfirmDialog.setCancelable(false)
            activity.mConfirmDialog.setContent(activity.getString(R.string.alert_service_connection_failed), "", s)
            activity.mConfirmDialog.setPositiveButton(activity.getString(R.string.dialog_button_retry))
            activity.mConfirmDialog.setNegativeButton(activity.getString(R.string.button_close))
            return activity.mConfirmDialog
        }

        @JvmStatic
        fun finishSttCycle(activity: ClassRoomActivity) {
            // Step 3 uses the free-talk views; every other step uses the regular chatting view.
            if (activity.mCurrentStep.step != 3) {
                ThreadUtils.runOnUiThread(ChattingListRunnable(activity.findView(R.id.chatting_view) as ChattingView, 1))
            } else {
                ThreadUtils.runOnUiThread(FreeTalkLogRunnable(activity.findView(R.id.free_talk_chatting_view) as FreeTalkChattingView, 2))
            }
        }

        @JvmStatic
        fun logAudioState(activity: ClassRoomActivity) {
            if (activity::mTTSManager.isInitialized) {
                // Visibility 0 is View.VISIBLE, so the state is read from whichever emotion view
                // is showing.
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

        @JvmStatic
        fun saveStudyLog(activity: ClassRoomActivity, responseAnalysis: ResponseAnalysis): String {
            val itemStudyLog = ItemStudyLog()
            itemStudyLog.setSem_id(activity.lastUpdateTime)
            itemStudyLog.setTop_cors_id(activity.mCurrentTopCorsId)
            itemStudyLog.setLv_cd(activity.levelCode)
            itemStudyLog.setG_seq(activity.gSeq)
            itemStudyLog.setCom_id(activity.comId)
            itemStudyLog.setTopic_code(activity.mCurrentTopicCode)
            itemStudyLog.setTopic_title(activity.mFinishSTep.getTopic())
            val scoreList: ArrayList<ItemGradeScale.GradeRange> = AppConfig.gradeScale.getRangeList(activity.levelCode, "summary", responseAnalysis.average.user)
            // The list is replaced, not appended to, so a second call does not duplicate
            // evaluation entries.
            activity.mEvaluationData2 = ArrayList()
            var total_score: Long = 0
            var total_star: Long = 0
            for (itemGradeScale in scoreList) {
                // Only rows marked Y count, after trimming and upper-casing with Locale.ROOT, so "
                // y " also matches regardless of device locale.
                if (itemGradeScale.is_display.trim().uppercase(Locale.ROOT) == "Y") {
                    total_score += itemGradeScale.score.toLong()
                    total_star += itemGradeScale.star.toLong()
                    val evaluation_data = ItemStudyLog().Evaluation_data()
                    evaluation_data.element = itemGradeScale.cd_code
                    AppLog.logInfo("평가코드 : " + evaluation_data.element)
                    // The order is 1-based among displayed rows only, e.g. the third displayed row
                    // gets 3 even if hidden rows came before it.
                    evaluation_data.page_order_seq = activity.mEvaluationData2.size + 1L
                    evaluation_data.study_code = "evaluation"
                    evaluation_data.data = itemGradeScale.score
                    activity.mEvaluationData2.add(evaluation_data)
                }
            }
            itemStudyLog.setTotal_score(total_score)
            itemStudyLog.setTotal_star(total_star)
            // Both values are seconds since the epoch, e.g. now 1000 and start 880 give 120
            // seconds.
            val now = System.currentTimeMillis() / 1000
            val startTime = activity.elapsedTime
            // If the start is not earlier than now, study time is recorded as 0 instead of a
            // negative value.
            if (now > startTime) {
                itemStudyLog.setStudy_time(now - startTime)
                AppLog.logInfo("수업 진행 시간 초 : " + itemStudyLog.getStudy_time())
            } else {
                itemStudyLog.setStudy_time(0L)
            }
            // The full analysis response is embedded as a JSON object by serialising it with Gson
            // and parsing it back.
            itemStudyLog.setExtraDate(JsonParser().parse(Gson().toJson(responseAnalysis)).asJsonObject)
            itemStudyLog.setEvaluation_data(activity.mEvaluationData2)
            itemStudyLog.SR_data = activity.mServerData
            itemStudyLog.setStudy_data(activity.mStudyData2)
            // The path is a plain concatenation, so studyDir must end with a separator; one file
            // per session, so a second save in the same session overwrites it.
            val studyLogFilePath = "${AppConfig.studyDir}${activity.mSessionID}.json"
            // A failed write is only logged; the path is still returned even though the file may
            // not exist.
            if (!FileUtils.writeObjectToFile(itemStudyLog, studyLogFilePath)) {
                AppLog.logUserInfo("로그 저장실패 : $studyLogFilePath")
                activity.appendRLog("로그 저장실패 : $studyLogFilePath")
            }
            return studyLogFilePath
        }

        @JvmStatic
        fun onStepComplete(activity: ClassRoomActivity) {
            // The error count restarts at zero whenever a step completes, so failures from one
            // step never carry into the next.
            activity.errorCount = 0
            // This value is read before endStep runs, and the branches below use it rather than
            // anything the step holds afterwards.
            val stepComplete = activity.mCurrentStep.getStep_complete()
            activity.endStep(activity.mCurrentStep)
            if (activity.mCurrentStep.getStep() == 1) {
                // The 1-to-20 progress animation plays only when step 1 was not already complete
                // and hasStarted is false; otherwise step 2 starts right away.
                if (stepComplete != 1L && !activity.hasStarted) {
                    (activity.findView(R.id.point_layout) as ConstraintLayout).visibility = View.VISIBLE
                    CommonActivity.sound.playSound(8)
                    (activity.findView(R.id.progress_point) as ProgressPoint).showProgressPoint(1, 20, PreparationAnimationListener(activity))
                } else {
                    activity.startStep(2)
                }
            } else if (activity.mCurrentStep.getStep() == 2) {
                // Same rule for step 2: the 20-to-40 animation plays, or else step 3 starts
                // directly.
                if (stepComplete != 1L && !activity.hasStarted) {
                    (activity.findView(R.id.point_layout) as ConstraintLayout).visibility = View.VISIBLE
                    CommonActivity.sound.playSound(8)
                    (activity.findView(R.id.progress_point) as ProgressPoint).showProgressPoint(20, 40, PreparationAnimationListener2(activity))
                } else {
                    activity.startStep(3)
                }
            } else {
                // Step 3 and any later step start nothing here; the expression's value is
                // discarded.
                activity.mCurrentStep.getStep()
            }
        }

        @JvmStatic
        fun getTurnChangeMessage(activity: ClassRoomActivity): String {
            var value: String = activity.getString(R.string.step02_turn_chang_message01)
            try {
                // nextInt(2) yields 0 or 1, so each message is chosen about half the time.
                if (Random().nextInt(2) == 1) {
                    value = activity.getString(R.string.step02_turn_chang_message02)
                }
            } catch (e: Exception) {
            }
            return value
        }

        @JvmStatic
        fun postStepMessage(activity: ClassRoomActivity, what: Int) {
            val e = Message()
            e.what = what
            e.obj = activity.mCurrentStep
            // Any pending message with the same what is removed first, so calls within 500 ms
            // collapse into one, carrying the step current at the last call.
            activity.backPressListener.removeMessages(what)
            activity.backPressListener.sendMessageDelayed(e, 500L)
        }

        @JvmStatic
        fun sendMessage(activity: ClassRoomActivity, what: Int, arg1: Int, obj: String) {
            val e = Message()
            e.what = what
            e.arg1 = arg1
            e.arg2 = 0
            e.obj = obj
            // Unlike postStepMessage this is sent at once and not deduplicated; arg2 is always 0.
            activity.backPressListener.sendMessage(e)
        }

        @JvmStatic
        fun setEmotionTitle(activity: ClassRoomActivity, str: String) {
            // The title goes to whichever emotion view is visible, the free-talk one when the main
            // one is hidden.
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

        @JvmStatic
        fun showProgressDialog(activity: ClassRoomActivity, str: String, str2: String, str3: String) {
            try {
                // Any earlier dialog is dismissed first so only one is ever showing.
                if (activity.progressDialog != null) {
                    activity.getAlertDialog().dismiss()
                }
                activity.progressDialog = ConnectionAlertDialog(activity.appContext)
                activity.getAlertDialog().setCancelable(false)
                activity.getAlertDialog().setContent(str2, str, str3)
                // Showing is skipped while the activity is finishing, but the dismiss listener is
                // still attached; any exception is logged, not rethrown.
                if (!activity.isFinishing) {
                    activity.getAlertDialog().show()
                }
                activity.getAlertDialog().setOnDismissListener(DialogDismissListener(activity, 1))
            } catch (e2: Exception) {
                AppLog.logException(e2)
            }
        }

        @JvmStatic
        fun requestFirstStep(activity: ClassRoomActivity, str: String, str2: String): Any? {
            try {
                val first = RequestStudentFirst(AppConfig.user.getUser_id(), activity.mStartStep.getStep_id(), "", str2, activity.mSessionID, str, "")
                val request = JsonParser().parse(Gson().toJson(first)).asJsonObject
                ResponseBotMessage()
                // execute() is a blocking Retrofit call, so this must run off the main thread.
                // Null is returned for a non-success status, an empty body or any exception.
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

        @JvmStatic
        fun requestAnalysis(activity: ClassRoomActivity): ResponseAnalysis? {
            try {
                AppLog.logInfo("유저아이디 : " + AppConfig.user.getUser_id() + "  mCurrentTopicCode : " + activity.mCurrentTopicCode + "  mSessionID : " + activity.mSessionID)
                ResponseAnalysis()
                // Also blocking, with the same null cases as requestFirstStep.
                val response = APIClient.getClient(3).create(BrabezoAI::class.java).stepAnalysis(AppConfig.user.getUser_id(), activity.mCurrentTopicCode, activity.mSessionID).execute()
                // This URL is assembled only for the log; the request itself is built by the
                // client.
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

        @JvmStatic
        fun handleMultiturnMessage(activity: ClassRoomActivity, multiturn: ResponseBotMessage.ResponseResponseMultiturn, i2: Int) {
            // Input is blocked before the text check, so it stays blocked on the
            // recognition-failure path too, unless handleRecognitionFailure changes that.
            activity.setInputBlocked(true)
            // Whitespace-only bot text is treated as a failed recognition.
            if (multiturn.getBotResponseText().trim().isNotEmpty()) {
                val chatType: Int
                // Speaker "G_US_F_F" is shown as chat type 7; every other speaker is type 8.
                if (multiturn.getSpeakerId() == "G_US_F_F") {
                    chatType = 7
                } else {
                    chatType = 8
                }

                try {
                    // A failure to clear HintGuide is logged and does not stop the message from
                    // being shown.
                    activity.getConfig().putBoolean("HintGuide", false)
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
                // The study log order is the 1-based position in mStudyData2, e.g. with 4 entries
                // already the new one gets 5; is_student 0 marks a bot line.
                studyData.page_order_seq = activity.mStudyData2.size + 1L
                studyData.study_code = "study"
                studyData.text_data = multiturn.getBotResponseText()
                activity.mStudyData2.add(studyData)

                // Without a TTS manager the message is still shown and logged, just not spoken;
                // the message index doubles as the utterance id.
                if (activity::mTTSManager.isInitialized) {
                    activity.mTTSManager.setVoiceId(multiturn.getSpeakerId())
                    activity.mTTSManager.speak(multiturn.getBotResponseText(), chatItem.getMessageIndex().toString(), i2)
                }
                // Only turns whose step1Act is "key" advance progress, whereas every non-blank bot
                // message does.
                if (multiturn.getStep1Act() == "key") {
                    activity.plusProgress()
                }
            } else {
                activity.handleRecognitionFailure()
            }
        }

        @JvmStatic
        fun handleBotMessage(activity: ClassRoomActivity, botMessage: ResponseBotMessage, i2: Int) {
            activity.setInputBlocked(true)
            if (botMessage.getBotResponseText().trim().isNotEmpty()) {
                if (botMessage.getBot_response() != null && botMessage.getImageUrl() != null) {
                    // mBotMessage must be non-null here or !! throws; a non-empty image URL is
                    // shown, otherwise emotion 1002 is set.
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
                if (activity::mTTSManager.isInitialized) {
                    // Bot messages always use the "Ivy" voice, while multiturn messages use their
                    // speaker id.
                    activity.mTTSManager.setVoiceId("Ivy")
                    activity.mTTSManager.speak(botMessage.getBotResponseText(), chatItem.getMessageIndex().toString(), i2)
                }

                activity.plusProgress()
            } else {
                activity.handleRecognitionFailure()
            }
        }
    }
}
