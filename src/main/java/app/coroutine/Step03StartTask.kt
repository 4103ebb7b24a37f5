/*
 * Starts step 3 of the class. It sets the title and adds a blank bot message, then fetches the
 * first bot message on the activity's dispatcher and awaits it. A non-null result is stored in
 * activity.botMessage and passed to handleBotMessage. A null result either ends a retry through
 * onRetryFailed or shows a connection error dialog whose dismissal goes to
 * ClassRoomCompletedListener with code 2.
 */
package app.coroutine

import com.brabezo.vena_talk.activity.ClassRoomActivity
import com.brabezo.vena_talk.gateway.APIClient
import com.brabezo.vena_talk.gateway.BrabezoAI
import com.brabezo.vena_talk.gateway.response.ResponseBotMessage
import app.fileutil.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

@JvmName("doStep03StartTask")
suspend fun step03StartTask(scope: CoroutineScope, activity: ClassRoomActivity) {
    activity.setEmotionTitle(activity.letTalkAboutText);
    activity.addBlankBotMessage();
    val response = scope.async(activity.coroutineDispatcher) {
        var res: ResponseBotMessage? = null
        try {
            ResponseBotMessage()
            // With a step_id of 0 or less, no request is made and res stays null, so the error
            // path below runs.
            if ((activity.step03.step_id) > 0) {
                val api = APIClient.getClient(3).create(BrabezoAI::class.java)
                val apiResponse = api.stepStartBotFirst(activity.step03.step_id).execute()
                AppLog.logInfo("apiResponse : " + apiResponse)
                // res is set only when this check passes and the body is non-null; anything else leaves
                // null.
                if (apiResponse.isSuccessful) {
                    apiResponse.body()?.let {
                        res = it as ResponseBotMessage
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.logException(e)
            activity.appendLog(e.toString())
        }
        res
    }.await()

    if (response != null) {
        activity.botMessage = response
        // A successful fetch clears retryLogId, and isRetrying is reset only after
        // handleBotMessage returns.
        activity.retryLogId = ""
        AppLog.logUserInfo("doStep03Start 스터디 로그 아이디  : " + activity.botMessage!!.chatLogId + " : 학습 로그 " + activity.botMessage);

        activity.handleBotMessage(activity.botMessage!!, true, false, true);
        activity.isRetrying = false;
    } else {
        // While retrying, a failure is reported through onRetryFailed instead of opening the error
        // dialog.
        if (activity.isRetrying) {
            activity.isRetrying = false;
            activity.onRetryFailed()
        } else {

        activity.mConfirmDialog = activity.showConnectionErrorDialog("doStep03Start");
        activity.mConfirmDialog.setOnDismissListener(ClassRoomCompletedListener(activity, 2));
        // Showing a dialog on a finishing Android activity can throw, so the show is skipped in
        // that case.
        if (!activity.isFinishing()) {
            activity.mConfirmDialog.show()
        }
        }
    }
}
