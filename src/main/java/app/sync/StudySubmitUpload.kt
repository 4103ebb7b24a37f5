/*
 * Uploads one stored study submission as a multipart request and returns the raw HTTP response.
 * upload() builds JSON form parameters from the record's identifiers and wraps the file at the
 * record's path in a body that reports progress. It runs the blocking call on the owner's
 * dispatcher and awaits it inside a coroutine scope. Any exception is logged and becomes a null
 * result. If a successful response carries data, its score fields are logged.
 */
package app.sync

import android.net.Uri
import app.core.AppConfig
import app.fileutil.AppLog
import com.google.gson.JsonParser
import com.brabezo.vena_talk.database.entity.StudySubmitData
import com.brabezo.vena_talk.gateway.APIClient
import com.brabezo.vena_talk.gateway.BrabezoRest
import com.brabezo.vena_talk.gateway.UploadClient
import com.brabezo.vena_talk.gateway.request.RequestStudySubmitList
import com.brabezo.vena_talk.gateway.response.ResponseStudySubmit
import com.google.gson.Gson
import java.io.File
import java.net.SocketTimeoutException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import listener.UploadProgressListener
import okhttp3.MultipartBody
import retrofit2.Response

/**
 * Only the owner's dispatcher and context are used here, together with the single record to send.
 */
class StudySubmitUpload(private val owner: Synchronizer, private val submitData: StudySubmitData) {
    /**
     * Suspends until the async block finishes. A non-2xx response is returned as it is, so callers
     * must check isSuccessful and body themselves, while null means an exception was thrown.
     */
    suspend fun upload() : Response<ResponseStudySubmit>? = coroutineScope {
        // 열심히 업로드 하세요.
        var deferred = async(owner.dispatcher) {
            // The numeric identifiers become strings when the request item is built below; lv_cd
            // is passed as it stands.
            val sem_id = submitData.sem_id
            val top_cors_id = submitData.top_cors_id
            val lv_cd = submitData.lv_cd
            val g_seq = submitData.g_seq
            val com_id = submitData.com_id
            val file_path = submitData.file_path

            try {
                val api = APIClient.getClient(30000, 2).create(BrabezoRest::class.java)
                val gson : JsonParser = JsonParser()
                var gsonTool : Gson = Gson()
                val item = RequestStudySubmitList(sem_id.toString(), top_cors_id.toString(), lv_cd, g_seq.toString(), com_id.toString())

                // Serializing the request object with Gson and parsing it back gives the
                // JsonObject that the upload endpoint takes as its parameter.
                val param = gson.parse(gsonTool.toJson(item)).asJsonObject
                val upFile = File(file_path)

                val uri = Uri.fromFile(upFile)
                val progRequestBody = UploadClient.ProgressRequestBody(owner.context, UploadClient.UploadInfo(uri, upFile.length()), UploadProgressListener())
                // The part is sent under the form field "upFile" with the file's own name, and its
                // body reports progress to a new listener as it is written.
                val filePart = MultipartBody.Part.createFormData("upFile", upFile.name, progRequestBody)

                // execute() is Retrofit's synchronous call, which is why this block runs on the
                // owner's dispatcher.
                return@async api.uploadStudySubmit(AppConfig.getAgentString(), AppConfig.user.user_login_token, "aispeaking", param, filePart).execute()
            } catch (e: SocketTimeoutException) {
                // http call timeout 과 관련한 부분 처리
                AppLog.logException(e)
                return@async null
            } catch (e: Exception) {
                // Other failures are also only logged and fall through to the null below, so every
                // thrown error reaches the caller as null.
                AppLog.logException(e)
            }

            return@async null
        }.await()

        // This step only logs; the response is returned unchanged whether or not this branch runs.
        if (deferred != null && deferred.isSuccessful) {
            // 정상인데 ResponseBody 가 없었다면?
            val b = deferred.body()
            if (b == null) {

            } else {
                val body : ResponseStudySubmit = b
                // 정상적인 처리가 모두 진행 되었다.
                if (body.data != null) {
                    AppLog.logInfo("점수 전송 : "+ body.data.com_id)
                    AppLog.logInfo("점수 전송 : "+ body.data.is_out_completed)
                    AppLog.logInfo("점수 전송 : "+ body.data.last_grade)
                    AppLog.logInfo("점수 전송 : "+ body.data.receive_date)
                    AppLog.logInfo("점수 전송 : "+ body.data.total_score)
                }
            }
        }

        return@coroutineScope deferred
    }
}
