/*
 * Handles taps from the classroom screen's bottom bar by acting directly on the ClassRoomActivity
 * it holds. The handlers open a playback-speed sheet, start a recording turn, retry, and stop a
 * recording. Starting a turn adds a chat item, picks an audio path for the current step and
 * prepares the STT manager. Stopping replaces the activity's coroutine scope, then waits before it
 * ends the STT cycle and stops recording. Both recording paths check the network first; when
 * offline they show a connection-lost dialog instead, replacing any dialog already held.
 */
package app.coroutine

import androidx.fragment.app.FragmentActivity
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.activity.ClassRoomActivity
import app.fileutil.AppLog
import app.fileutil.FileUtils
import dialog.ConnectionAlertDialog
import dialog.PlaySpeedSheet
import com.brabezo.vena_talk.model.ItemChattingMessage
import com.brabezo.vena_talk.view.ClassRoomBottomView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ClassRoomBottomListener(
    private val activity: ClassRoomActivity
) : ClassRoomBottomView.Listener {

    override fun onSpeedClicked() {
        // If a sheet already exists, it is dismissed before a new one is created with the current
        // voice speed, so two sheets are not left open.
        try {
            if (activity.feedbackController != null) {
                activity.getPlaySpeedDialog().dismiss()
            }
            activity.feedbackController = PlaySpeedSheet(activity.voiceSpeed)
            // Picking a speed applies it to the activity and closes the sheet.
            activity.getPlaySpeedDialog().speedListener = (object : PlaySpeedSheet.SpeedChangeListener {
                override fun onSpeedChanged(value: Int) {
                    activity.setVoiceSpeed(value)
                    activity.getPlaySpeedDialog().dismiss()
                }
            })
            val ctx = activity.appContext
            // The sheet needs a fragment manager, so it is shown only when appContext is a
            // FragmentActivity; otherwise nothing appears.
            if (ctx is FragmentActivity) {
                val fm = (ctx as FragmentActivity).supportFragmentManager
                activity.getPlaySpeedDialog().show(fm, activity.getPlaySpeedDialog().tag)
            }
        } catch (e: Exception) {
            AppLog.logException(e)
        }
    }

    override fun onMicClicked() {
        val network = FileUtils.isNetworkConnected(activity.appContext)
        if (network) {
            AppLog.logInfo("onClickRecording")
            activity.apply {
                try {
                    // The second constructor argument is 9 in free-talk mode and 4 otherwise.
                    addChatting(
                            ItemChattingMessage(
                                nextCounter(), if (isFreeTalkMode()) {
                                    9
                                } else {
                                    4
                                }, "", "", "", "", "", "", 2, "", ""
                            ), currentStep
                    )
                    hideEmotionIcon()

                    // On step 1 the bot message's image is shown only if its URL is non-empty.
                    // mBotMessage must be non-null there, or the !! throws and the catch below
                    // logs it.
                    if (currentStep.step != 1) {
                        setEmotion(1002, currentStep)
                    } else {
                        if (mBotMessage!!.imageUrl.isNotEmpty()) {
                            setEmotionImage(mBotMessage!!.imageUrl)
                        }
                    }
                    // The audio file path is keyed by mCurrentStep01ComID on step 1, mCurrentStep02ComID on
                    // step 2, and comId on other steps.
                    if (currentStep.step == 1) {
                        audioData = getSaveAudioFilePath(mCurrentStep01ComID)
                    } else if (currentStep.step == 2) {
                        audioData = getSaveAudioFilePath(mCurrentStep02ComID)
                    } else {
                        audioData = getSaveAudioFilePath(comId)
                    }
                    AppLog.logUserInfo("학습 로그 :  mSessionID - $lastProgram   SaveAudioFilePath - $audioData")
                    var mSttPath : String = audioData

                    // STT is prepared with the path chosen above and lastProgram; nothing is
                    // prepared when mSTTManager is null.
                    if (mSTTManager != null) {
                        mSTTManager?.prepare("0", mSttPath, lastProgram)
                    }
                } catch (e: Exception) {
                    AppLog.logException(e)
                }
            }
        } else {
            // Offline: any existing alert is dismissed before a new one replaces it, and it is
            // shown only while the activity is not finishing.
            if (activity.alertDialog != null) activity.alertDialog.dismiss()
            activity.alertDialog = ConnectionAlertDialog(activity.appContext)
            activity.alertDialog.setMessage(activity.getString(R.string.alert_connection_is_lost))
            activity.alertDialog.setOnDismissListener(ActivityDismissListener.NONE)
            if (!activity.isFinishing) {
                AppLog.logInfo("dialog.show 02")
                activity.alertDialog.show()
            }
        }
    }

    override fun onRetryClicked() {
        AppLog.logInfo("onClickRetryButton")
        activity.stopSttAndTts()
        activity.refreshChattingState()
    }

    override fun onClickStopRecording() {
        // Cancelling the old scope aborts a stop sequence still waiting from an earlier tap, so it
        // does not run twice. A fresh Main scope is needed because a cancelled scope cannot launch
        // new coroutines.
        activity.coroutineScope.cancel()

        activity.coroutineScope = CoroutineScope(Dispatchers.Main)
        activity.coroutineScope.launch {
            val bottomView: ClassRoomBottomView = activity.findViewById(R.id.bottom_layout)

            // Only record state 3000 is moved to 1000; other states are left unchanged.
            if (bottomView.recordState == 3000) {
                bottomView.setRecordingState(
                    1000,
                    activity.isStepEnabled()
                )
            }

            AppLog.logInfo("대기 시작")

            // This wait is cancellable, so another stop tap during the 900 ms restarts it from
            // zero.
            delay(900)

            AppLog.logInfo("대기 종료")

            ClassRoomActivity.finishSttCycle(activity)
            val isNetworkConnected: Boolean = FileUtils.isNetworkConnected(activity.appContext)
            // Recording is stopped only when online; otherwise the same connection-lost dialog is
            // shown, this time with the NOTHING dismiss listener.
            if (isNetworkConnected) {
                activity.mSTTManager?.StopRecording()
            } else {
                if (activity.alertDialog != null) activity.alertDialog.dismiss()
                activity.alertDialog = ConnectionAlertDialog(activity.appContext)
                activity.alertDialog.setMessage(activity.getString(R.string.alert_connection_is_lost))
                activity.alertDialog.setOnDismissListener(ActivityDismissListener.NOTHING)
                if (!activity.isFinishing) {

                    AppLog.logInfo("dialog.show 01")
                    activity.alertDialog.show()
                }

            }
        }
    }
}
