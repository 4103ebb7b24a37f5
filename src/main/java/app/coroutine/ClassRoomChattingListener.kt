/*
 * Reacts to chat-screen events from ChattingManager.Listener by driving the ClassRoomActivity it
 * was built with. It speaks message or hint text through the activity's TTS manager, scrolls or
 * toggles hints in the chatting views, and uploads a step's study data when the next-step button
 * is pressed. Handlers find views by id and share the activity's fields errorCount, errorCount2,
 * alertDialog, ioScope and lastRecognized. Playback checks the network first and, when offline,
 * replaces any open alert with a connection-lost dialog. The next-step path cancels the old
 * ioScope, runs the upload and then a message fetch on the activity's dispatcher, and ends by
 * dismissing the progress dialog.
 */
package app.coroutine

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.activity.ClassRoomActivity
import com.brabezo.vena_talk.model.ChattingManager
import com.brabezo.vena_talk.model.ItemChattingMessage
import com.brabezo.vena_talk.model.ItemHint
import com.brabezo.vena_talk.view.ChattingView
import com.brabezo.vena_talk.view.ClassRoomBottomView
import com.brabezo.vena_talk.view.FreeTalkChattingView
import app.chat.ChattingScrollRunnable
import app.chat.FreeTalkScrollRunnable
import app.fileutil.AppLog
import app.fileutil.FileUtils
import app.tts.TtsManager
import dialog.ConnectionAlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Holds only the activity reference, so each handler reads whatever state the activity holds when
 * it is called.
 */
class ClassRoomChattingListener(private val activity: ClassRoomActivity) : ChattingManager.Listener {

    /**
     * Speaks one chat message in the voice given by its speakerId, passing the message index as a
     * string with TtsManager.MODE_SINGLE.
     */
    override fun onPlay(itemChattingMessage: ItemChattingMessage) {
        // While a dialog is showing, playback stops before anything changes, including the emotion
        // icon.
        if (activity.isShowingDialog) {
            return
        }

        activity.hideEmotionIcon()
        if (FileUtils.isNetworkConnected(activity.appContext)) {

            if (activity.isShowingDialog) {
                return
            }

            // A passed connection check resets errorCount2 to 0.
            activity.errorCount2 = 0
            val classRoomBottomView = activity.findViewById<ClassRoomBottomView>(R.id.bottom_layout)
            // Nothing plays while the bottom view's recordState equals 3000. Otherwise speech
            // recognition is stopped before TTS starts, so the two never run together from this
            // call.
            if (classRoomBottomView.recordState != 3000) {
                if (activity.sttManager != null) activity.sttManager!!.STTStop()
                if (activity.ttsManager != null) {
                    itemChattingMessage.talker
                    val ttsManager = activity.ttsManager
                    ttsManager!!.setVoiceType(itemChattingMessage.speakerId)
                    ttsManager.playText(
                        itemChattingMessage.text,
                        itemChattingMessage.messageIndex.toString(),
                        TtsManager.MODE_SINGLE
                    )
                }
            }
        } else {
            // Any earlier alert is dismissed before it is replaced, so only the newest
            // connection-lost dialog stays referenced by the activity.
            if (activity.alertDialog != null) {
                activity.alertDialog?.dismiss()
            }

            activity.alertDialog = ConnectionAlertDialog(activity.appContext)
            activity.alertDialog!!.setMessage(activity.getString(R.string.alert_connection_is_lost))
            activity.alertDialog!!.setOnDismissListener(ActivityDismissListener.NOTHING)

            // Skipping show on a finishing activity avoids the window error Android raises when a
            // dialog is attached to a closing activity.
            if (!activity.isFinishing) {
                AppLog.logInfo("dialog.show 04")
                activity.alertDialog!!.show()
            }
        }
    }

    /**
     * Stopping needs no work in this listener.
     */
    override fun onStop() {
    }

    /**
     * Step 3 scrolls the free-talk view and every other step scrolls the standard chatting view.
     * Either scroll is posted to the UI thread as a runnable.
     */
    override fun onHintButtonClick(position: Int) {
        if (activity.currentStep.step != 3) {
            val chattingView = activity.findViewById<ChattingView>(R.id.chatting_view)
            ThreadUtils.runOnUiThread(ChattingScrollRunnable(chattingView, position))
        } else {
            val freeTalkChattingView = activity.findViewById<FreeTalkChattingView>(R.id.free_talk_chatting_view)
            ThreadUtils.runOnUiThread(FreeTalkScrollRunnable(freeTalkChattingView, position))
        }
    }

    /**
     * Passes the open state to the free-talk view whatever the current step is.
     */
    override fun onHintButtonClick(isOpen: Boolean) {
        activity.findViewById<FreeTalkChattingView>(R.id.free_talk_chatting_view)
            .setHintOpen(isOpen)
    }

    /**
     * enable goes unchanged to setRetryMenuBlock on the bottom layout.
     */
    override fun onRetry(enable: Boolean) {
        activity.findViewById<ClassRoomBottomView>(R.id.bottom_layout).setRetryMenuBlock(enable)
    }

    /**
     * Same flow as message playback, except that it always uses the voice "Ivy" and never hides
     * the emotion icon. It checks for a showing dialog only after the network test, and its
     * offline dialog gets SplashDismissListener2.CLOSE_KEEP instead of
     * ActivityDismissListener.NOTHING.
     */
    override fun onPlay(itemHint: ItemHint) {
        if (FileUtils.isNetworkConnected(activity.appContext)) {

            if (activity.isShowingDialog) {
                return
            }

            activity.errorCount2 = 0
            val classRoomBottomView = activity.findViewById<ClassRoomBottomView>(R.id.bottom_layout)
            if (classRoomBottomView.recordState != 3000) {
                if (activity.sttManager != null) activity.sttManager!!.STTStop()
                if (activity.ttsManager != null) {
                    val ttsManager = activity.ttsManager
                    ttsManager!!.setVoiceType("Ivy")
                    ttsManager.playText(
                        itemHint.text,
                        itemHint.messageIndex.toString(),
                        TtsManager.MODE_SINGLE
                    )
                }
            }
        } else {
            if (activity.alertDialog != null) {
                activity.alertDialog?.dismiss()
            }
            activity.alertDialog = ConnectionAlertDialog(activity.appContext)
            activity.alertDialog!!.setMessage(activity.getString(R.string.alert_connection_is_lost))
            activity.alertDialog!!.setOnDismissListener(SplashDismissListener2.CLOSE_KEEP)

            if (!activity.isFinishing) activity.alertDialog!!.show()
        }
    }

    /**
     * Only steps 1 and 2 upload study text. For any other step, the progress dialog shown first is
     * dismissed at once.
     */
    override fun onNextStepButtonClick() {
        val msg = activity.getString(R.string.progress_learning_results)
        activity.showProgressDialog(msg)

        // Cancelling the old scope stops coroutines launched by an earlier press before a new
        // scope replaces it.
        activity.ioScope.cancel()
        if(activity.currentStep.step == 1){
            val mStudyFile: String = activity.loadStepText(activity.mStep1)
            // A Main scope lets the result handling touch views and toasts, while the async blocks
            // move the blocking calls onto activity.coroutineDispatcher.
            activity.ioScope = CoroutineScope(Dispatchers.Main)

            AppLog.logInfo("doUploadStudyDataSkip 파일 전송 시작 : $mStudyFile  com_id : ${activity.mCurrentStep01ComID}")
            activity.ioScope.launch {
                try {
                    // Each await finishes its block first, so the upload completes before
                    // fetchMessage starts, and both complete before success is examined.
                    val success = async(activity.coroutineDispatcher) {
                        ClassRoomActivity.checkStudyDataUpload(
                            activity,
                            mStudyFile,
                            activity.mCurrentStep01ComID
                        )
                    }.await()

                    async(activity.coroutineDispatcher) {
                        ClassRoomActivity.fetchMessage(activity)
                    }.await()

                    if (success) {
                        activity.isSessionPaused = true
                        ClassRoomActivity.onStepComplete(activity)
                    } else {
                        // Failure handling escalates with errorCount. Above 6, the counter and
                        // lastRecognized are cleared and the step completes anyway. Online and
                        // above 3, a failed-result dialog appears only if lastRecognized is
                        // non-empty. Online at 3 or below, a green toast appears. Offline, a
                        // network toast appears and the count is left unchanged.
                        if (activity.errorCount > 6) {
                            activity.errorCount = 0
                            activity.lastRecognized = ""
                            ClassRoomActivity.onStepComplete(activity)

                            var toast_failed_results = activity.getString(R.string.toast_failed_results)
                            activity.showDefaultToast(toast_failed_results)
                        }
                        else if (FileUtils.isNetworkConnected(activity.appContext)) {
                            if (activity.errorCount > 3) {
                                if (activity.lastRecognized.isNotEmpty()) {
                                    var toast_failed_results = activity.getString(R.string.dialog_failed_results_message)
                                    ClassRoomActivity.showFailedResultDialog(
                                        activity,
                                        toast_failed_results,
                                        activity.lastRecognized,
                                        ""
                                    )
                                }
                            } else {
                                val toast_failed_results =
                                    activity.getString(R.string.toast_failed_results)
                                activity.showGreenToast(toast_failed_results)
                            }
                            // The count rises after the threshold test. Starting from 3, a press
                            // shows the toast and leaves 4; the next press shows the dialog and
                            // leaves 5.
                            activity.errorCount += 1
                        }
                        else {
                            val toast_failed_results = activity.getString(R.string.toast_failed_results_network)
                            activity.showGreenToast(toast_failed_results)
                        }
                    }
                } catch (ignored: java.lang.Exception) {
                    AppLog.logException(ignored)
                }
                // Reached after both the success and failure paths, closing the dialog opened at
                // the start.
                activity.dismissProgress()
            }
        }else if(activity.currentStep.step == 2){
            // Step 2 repeats step 1 using mStep02 and mCurrentStep02ComID.
            val mStudyFile: String = activity.loadStepText(activity.mStep02)
            activity.ioScope = CoroutineScope(Dispatchers.Main)

            AppLog.logInfo("doUploadStudyDataSkip 파일 전송 시작 : $mStudyFile  com_id : ${activity.mCurrentStep02ComID}")
            activity.ioScope.launch {
                try {
                    val success = async(activity.coroutineDispatcher) {
                        ClassRoomActivity.checkStudyDataUpload(
                            activity,
                            mStudyFile,
                            activity.mCurrentStep02ComID
                        )
                    }.await()

                    async(activity.coroutineDispatcher) {
                        ClassRoomActivity.fetchMessage(activity)
                    }.await()

                    if (success) {
                        // On success this branch sets isPaused, not isSessionPaused, before
                        // completing the step.
                        activity.isPaused = true
                        ClassRoomActivity.onStepComplete(activity)
                    } else {
                        // Here the toast is shown before onStepComplete runs.
                        if (activity.errorCount > 6) {
                            activity.errorCount = 0
                            activity.lastRecognized = ""

                            val toast_failed_results = activity.getString(R.string.toast_failed_results)
                            activity.showDefaultToast(toast_failed_results)
                            ClassRoomActivity.onStepComplete(activity)
                        } else if (FileUtils.isNetworkConnected(activity.appContext)) {
                            // The count rises before the threshold test, so a press starting at 3
                            // becomes 4 and already shows the failed-result dialog.
                            activity.errorCount++
                            if (activity.errorCount > 3) {
                                if (activity.lastRecognized.isNotEmpty()) {
                                    val toast_failed_results = activity.getString(R.string.dialog_failed_results_message)
                                    ClassRoomActivity.showFailedResultDialog(
                                        activity,
                                        toast_failed_results,
                                        activity.lastRecognized,
                                        ""
                                    )
                                }
                            } else {
                                val toast_failed_results = activity.getString(R.string.toast_failed_results)
                                activity.showGreenToast(toast_failed_results)
                            }
                        } else {
                            val toast_failed_results = activity.getString(R.string.toast_failed_results_network)
                            activity.showGreenToast(toast_failed_results)
                        }
                    }
                } catch (ignored: Exception) {
                    AppLog.logException(ignored)
                }
                activity.dismissProgress()
            }
        }else{
            // Steps other than 1 and 2 end here without any upload.
            activity.dismissProgress()
        }
    }
}
