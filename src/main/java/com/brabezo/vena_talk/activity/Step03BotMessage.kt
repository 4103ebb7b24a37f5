/*
 * Sends the student's message, score and chat log id for step03 to the stepContinue endpoint and
 * returns the bot's reply, or null when the call does not succeed. Unlike Step02BotMessage, it
 * leaves the bottom view alone.
 */
package com.brabezo.vena_talk.activity

import app.core.AppConfig
import com.google.gson.Gson
import com.google.gson.JsonParser
import app.fileutil.AppLog
import com.brabezo.vena_talk.gateway.APIClient
import com.brabezo.vena_talk.gateway.BrabezoAI
import com.brabezo.vena_talk.gateway.request.RequestStudentFirst
import com.brabezo.vena_talk.gateway.response.ResponseBotMessage

internal class Step03BotMessage(private val activity: ClassRoomActivity, private val userMessage: String, private val score: String, private val chatLogId: String) {

    fun fetch(): ResponseBotMessage? {
        try {
            AppLog.logUserInfo("학습 로그 : step03Continue - userMessage : $userMessage chatLogId : $chatLogId   score :   $score")
            var mResponseContinueData: ResponseBotMessage? = ResponseBotMessage()
            // The step id is taken from step03, not the current step.
            val requestStudentFirst = RequestStudentFirst(AppConfig.user.user_id, activity.step03.step_id, activity.prevBotMessageId,
                score, activity.lastProgram, userMessage, chatLogId)
            // Gson output is re-parsed into the JsonObject body that stepContinue takes.
            val body = JsonParser().parse(Gson().toJson(requestStudentFirst)).asJsonObject
            val client: BrabezoAI = APIClient.getClient(3).create(BrabezoAI::class.java)
            // Runs synchronously, blocking the calling thread until the call completes.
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
        // Reached on a non-success status, a null body or an exception, which is logged and
        // appended to the activity's log.
        return null
    }
}
