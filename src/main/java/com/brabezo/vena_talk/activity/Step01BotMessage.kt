/*
 * Sends the student's utterance for the current first step to the step-continue endpoint and
 * returns the bot's parsed reply. The request is turned into JSON with Gson and parsed back into a
 * JsonObject to serve as the call body. The call is made with execute(), so it blocks the calling
 * thread.
 */
package com.brabezo.vena_talk.activity

import com.brabezo.vena_talk.gateway.APIClient
import com.brabezo.vena_talk.gateway.BrabezoAI
import com.brabezo.vena_talk.gateway.request.RequestStudentFirst
import com.brabezo.vena_talk.gateway.response.ResponseBotMessage
import com.google.gson.Gson
import com.google.gson.JsonParser
import app.core.AppConfig
import app.fileutil.AppLog

class Step01BotMessage(private val activity: ClassRoomActivity, private val userMessage: String, private val chatLogId : String) {

    suspend operator fun invoke() : ResponseBotMessage? {
        return try {
            AppLog.logUserInfo("학습 로그 : step01Continue - userMessage : $userMessage chatLogId : $chatLogId")
            var message = ResponseBotMessage()
            val requestStudent = RequestStudentFirst(
                AppConfig.user.user_id,
                activity.mStep1.step_id,
                activity.prevBotMessageId,
                "0",
                activity.lastProgram,
                userMessage,
                chatLogId
            )

            val gson = Gson().toJson(requestStudent)

            val requestBody = JsonParser().parse(gson).asJsonObject
            APIClient.getClient(3)
                .create(BrabezoAI::class.java).stepContinue(requestBody).execute().let {
                    // A non-successful HTTP status yields null, and the error body is ignored.
                    if (it.isSuccessful) it.body() else null
                }
        }catch (e : Exception){
            AppLog.logException(e)
            activity.appendLog(e.toString())
            null
        }
    }
}
