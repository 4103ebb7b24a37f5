/*
 * Sends the student's message, score and chat log id for the step02 step to the stepContinue
 * endpoint and returns the bot's reply, or null. fetch first updates the bottom view's recording
 * state, then builds the request from the activity's user, step and previous bot message fields
 * and runs it synchronously.
 */
package com.brabezo.vena_talk.activity

import app.core.AppConfig
import com.google.gson.Gson
import com.google.gson.JsonParser
import app.fileutil.AppLog
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.gateway.APIClient
import com.brabezo.vena_talk.gateway.BrabezoAI
import com.brabezo.vena_talk.gateway.request.RequestStudentFirst
import com.brabezo.vena_talk.gateway.response.ResponseBotMessage
import com.brabezo.vena_talk.view.ClassRoomBottomView

class Step02BotMessage internal constructor(private val activity: ClassRoomActivity, private val userMessage: String, private val score: String, private val chatLogId: String) {

    fun fetch(): ResponseBotMessage? {
        try {
            // The recording state is set before the request, so it changes even when the call
            // later fails.
            val mBottomView = activity.findView(R.id.bottom_layout) as ClassRoomBottomView
            mBottomView.setRecordingState(1000, activity.isStepEnabled())
            AppLog.logUserInfo("학습 로그 : step02Continue - userMessage : $userMessage chatLogId : $chatLogId   score :   $score")
            var mResponseContinueData: ResponseBotMessage? = ResponseBotMessage()
            val client: BrabezoAI = APIClient.getClient(3).create(BrabezoAI::class.java)
            // The step id comes from mStep02. Step03BotMessage sends the same request with
            // step03 instead.
            val requestStudentFirst = RequestStudentFirst(AppConfig.user.user_id, activity.mStep02.step_id, activity.prevBotMessageId,
                score, activity.lastProgram, userMessage, chatLogId)
            // Gson serializes the request, and the output is re-parsed into the JsonObject body
            // that stepContinue takes.
            val body = JsonParser().parse(Gson().toJson(requestStudentFirst)).asJsonObject
            // execute() blocks the calling thread until a response or a failure arrives.
            val response = client.stepContinue(body).execute()
            if (response.isSuccessful) {
                mResponseContinueData = response.body()
                if (mResponseContinueData != null) {
                    return mResponseContinueData
                }
            }
        } catch (e: Exception) {
            AppLog.logException(e)
            activity.appendLog(e.toString())
        }
        // Reached on a non-success status, a null body or an exception; exceptions are also logged
        // and appended to the activity's log.
        return null
    }
}
