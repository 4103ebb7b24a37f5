/*
 * Posts a home-screen study log on the activity's ioContext and returns the awaited Retrofit
 * Response, or null if the call throws. The body is reqData, serialized by Gson and parsed into a
 * JsonObject. It is sent with the agent string, the user's login token and the fixed "aispeaking"
 * value.
 */
package app.coroutine

import com.brabezo.vena_talk.activity.HomeActivity
import com.brabezo.vena_talk.gateway.APIClient
import com.brabezo.vena_talk.gateway.BrabezoRest
import com.brabezo.vena_talk.gateway.request.RequestStudyLog
import app.core.AppConfig
import app.fileutil.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

@JvmName("doStudyLogTask")
suspend fun StudyLogTask(scope: CoroutineScope, activity: HomeActivity) =
    scope.async(activity.ioContext) {
        try {
            val gs = APIClient.getClient(2).create(BrabezoRest::class.java)

            val reqData = RequestStudyLog("", "", "", "", "", "home")
            // request body built from the serialized reqData
            val contents = com.google.gson.JsonParser().parse(com.google.gson.Gson().toJson(reqData)).getAsJsonObject()

            val call = gs.studyLog(
                AppConfig.getAgentString(),
                AppConfig.user.user_login_token,
                "aispeaking",
                contents
            )

            val response = call.execute()
            // HTTP error responses are returned too, not null, so callers must check isSuccessful.
            return@async response
        } catch (e: Exception) {
            AppLog.logException(e)
        }
        null
    }.await()
