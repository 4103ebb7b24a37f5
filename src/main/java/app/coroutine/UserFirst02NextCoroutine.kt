/*
 * Adds a blank bot message, then runs the first-step request on the activity's dispatcher and
 * waits. A non-null reply is stored, clears the retry id, is spoken with its own response text and
 * updates the scores. A null reply builds a connection-error dialog whose dismissal goes to a
 * listener holding the sentence, audio path and 1.
 */
package app.coroutine

import kotlinx.coroutines.async
import app.fileutil.AppLog
import com.brabezo.vena_talk.activity.ClassRoomActivity
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.userFirst02NextCoroutine(
    activity: ClassRoomActivity,
    sentence: String,
    audioPath: String
) {
    ClassRoomActivity.addBlankBotMessage(activity)
    val result = this.async(activity.coroutineDispatcher) {
        ClassRoomActivity.requestFirstStep(activity, sentence, audioPath)
    }.await()

    result?.let {
        activity.apply {
            botMessage = it
            retryLogId = ""
        }
        AppLog.logUserInfo("학습 로그  step02StartUserFirst: ${activity.botMessage}")
        ClassRoomActivity.speakUserMessage(
            activity,
            activity.botMessage!!.botResponseCommentId,
            activity.botMessage!!.chatLogId,
            activity.botMessage!!.botResponseText
        )
        activity.updateScores(activity.botMessage!!)
    } ?: run {
        activity.mConfirmDialog = ClassRoomActivity.showConnectionErrorDialog(
            activity,
            "userFirst02Next"
        )
        activity.mConfirmDialog.setOnDismissListener(ClassRoomConfirmListener(activity, sentence, audioPath, 1))
        // On a finishing activity the dialog is not shown, though it is still stored and its
        // listener set.
        if (!activity.isFinishing) {
            activity.mConfirmDialog.show()
        }
    }
}
