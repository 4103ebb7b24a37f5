/*
 * Runs the first-step request for a sentence and its audio on the activity's dispatcher and waits
 * for it. On a non-null reply it stores the reply as the bot message, clears the retry id and
 * speaks it with the turn-change text.
 */
package app.coroutine

import kotlinx.coroutines.async
import app.fileutil.AppLog
import com.brabezo.vena_talk.activity.ClassRoomActivity
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.startUserFirstCoroutine(
    activity: ClassRoomActivity,
    sentence: String,
    audioPath: String
) {
    val result = this.async(activity.coroutineDispatcher) {
        ClassRoomActivity.requestFirstStep(activity, sentence, audioPath)
    }.await()

    // A null reply ends the call with nothing changed or shown.
    result?.let {
        activity.botMessage = it
        activity.retryLogId = ""
        AppLog.logUserInfo("학습 로그  step02StartUserFirst: " + activity.botMessage)
        ClassRoomActivity.speakUserMessage(
            activity,
            activity.botMessage!!.botResponseCommentId,
            activity.botMessage!!.chatLogId,
            activity.turnChangeMessage
        )
    }
}
