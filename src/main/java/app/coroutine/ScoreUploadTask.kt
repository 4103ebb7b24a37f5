/*
 * Uploads a recorded study file with session metadata as a multipart request, then reads the
 * server reply to decide whether the submission counts as done. ScoreUploadTask runs
 * ScoreUploadRequest on the activity's dispatcher and awaits its Retrofit Response. It then
 * branches on a null response, an HTTP failure, a missing body, a non-ok result and missing data.
 * Most failure branches close the summary report dialog if it is showing and pass the file path
 * and session id to ClassRoomActivity.saveSubmitData. A non-ok result instead stores the server
 * message in activity.lastRecognized.
 */
package app.coroutine

import android.net.Uri
import com.google.gson.Gson
import com.brabezo.vena_talk.activity.ClassRoomActivity
import com.brabezo.vena_talk.gateway.APIClient
import com.brabezo.vena_talk.gateway.BrabezoRest
import com.brabezo.vena_talk.gateway.UploadClient
import com.brabezo.vena_talk.gateway.request.RequestStudySubmitList
import com.brabezo.vena_talk.gateway.response.ResponseStudySubmit
import app.core.AppConfig
import app.fileutil.AppLog
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import listener.UploadProgressListener
import okhttp3.MultipartBody
import retrofit2.Response
import java.io.File
import java.util.Locale

class ScoreUploadTask(
    private val activity: ClassRoomActivity,
    private val filePath: String,
    private val sessionId: Long
) {

    /**
     * Runs in the caller's scope context and returns true whenever the body's result reads ok,
     * including when data is null. Every other outcome returns false.
     */
    suspend operator fun invoke(scope: CoroutineScope): Boolean = withContext(scope.coroutineContext) {
        // Clears any earlier error text first, so lastRecognized is non-empty afterwards only if
        // the non-ok branch below writes it.
        activity.lastRecognized  = ""

        AppLog.logInfo("점수 전송 시작")
        // The request makes a blocking execute() call, so it runs on activity.coroutineDispatcher
        // while this coroutine suspends on await. A null result means the request threw and logged
        // an exception.
        val resultszz = scope.async<Response<ResponseStudySubmit>?>(
            activity.coroutineDispatcher
        ) {
            ScoreUploadTask.ScoreUploadRequest(activity, sessionId, filePath).invoke()
        }.await()

        if (resultszz != null) {
            AppLog.logInfo("점수 전송 시작 결과 : " + resultszz.isSuccessful)
            if (resultszz.isSuccessful) {
                val body = resultszz.body()
                if (body != null) {
                    // Matches after trimming in any letter case. For example, " Ok " fails the
                    // first test, but uppercasing and trimming turns it into "OK", which passes.
                    if (body.result.trim() == "ok" || body.result.uppercase(Locale.ROOT).trim() == "OK"
                    ) {

                        // An ok result with data logs the fields and only closes the dialog. It
                        // does not call saveSubmitData.
                        if (body.data != null) {

                            AppLog.logInfo("점수 전송 : " + body.data?.com_id)
                            AppLog.logInfo("점수 전송 : " + body.data?.is_out_completed)
                            AppLog.logInfo("점수 전송 : " + body.data?.last_grade)
                            AppLog.logInfo("점수 전송 : " + body.data!!.receive_date)
                            AppLog.logInfo("점수 전송 : " + body.data!!.total_score)
                            AppLog.logInfo("점수 전송 완료: " + body.data?.is_highest_score)


                            if (activity.mSummaryReportDialog != null && activity.mSummaryReportDialog.isShowing) {
                                // the value is read but not passed on
                                body.data?.is_highest_score
                                activity.mSummaryReportDialog.dismissReport()
                            }
                        } else {
                            // An ok result without data still closes the dialog and saves the
                            // submit data, yet the method returns true.
                            if (activity.mSummaryReportDialog != null && activity.mSummaryReportDialog.isShowing) {
                                activity.mSummaryReportDialog.dismissReport()
                            }
                            ClassRoomActivity.saveSubmitData(
                                activity,
                                filePath,
                                sessionId
                            )

                        }
                    } else {

                        // Joins the result and message with a space, so result "error" and msg
                        // "denied" give "error denied". This branch neither closes the dialog nor
                        // saves the submit data.
                        activity.lastRecognized  = body.result + " " + body.msg
                        AppLog.logError("UploadErrorMessage : " + activity.lastRecognized )

                        activity.appendRLog("UploadErrorMessage : " + activity.lastRecognized )


                        return@withContext false

                    }
                } else {

                    // A 2xx response without a parseable body is handled like a failed upload.
                    if (activity.mSummaryReportDialog != null && activity.mSummaryReportDialog.isShowing) {
                        activity.mSummaryReportDialog.dismissReport()
                    }
                    ClassRoomActivity.saveSubmitData(
                        activity,
                        filePath,
                        sessionId
                    )


                    return@withContext false

                }
            } else {

                // Reached for any non-2xx HTTP status.
                if (activity.mSummaryReportDialog != null && activity.mSummaryReportDialog.isShowing) {
                    activity.mSummaryReportDialog.dismissReport()
                }

                ClassRoomActivity.saveSubmitData(
                    activity,
                    filePath,
                    sessionId
                )

                return@withContext false

            }

        } else {
            // Here resultszz is always null, so the log prints "null".
            AppLog.logInfo("점수 전송 실패 : " + resultszz)

            if (activity.mSummaryReportDialog != null && activity.mSummaryReportDialog.isShowing) {
                activity.mSummaryReportDialog.dismissReport()
            }

            ClassRoomActivity.saveSubmitData(
                activity,
                filePath,
                sessionId
            )

            return@withContext false

        }

        return@withContext true
    }


    /**
     * Builds and sends one upload for the given session and file, reading its remaining metadata
     * from the activity.
     */
    class ScoreUploadRequest(
        private val activity: ClassRoomActivity,
        private val sessionId: Long,
        private val filePath: String
    ){

        suspend operator fun invoke(): Response<ResponseStudySubmit>? {
            // These activity fields are read when invoke runs, not when the request object is
            // built.
            val semId: Long = activity.mCurrentSemID
            val mCurrentTopCorsId: Long = activity.mCurrentTopCorsId
            val levelCode: String = activity.levelCode
            val gSeq: Long = activity.gSeq
            val realStartTime = sessionId
            val sFilePath = filePath

            try {
                val service = APIClient.getClient(2).create(
                    BrabezoRest::class.java
                )
                val converter = Gson()
                // All ids are sent as strings, and sessionId goes in the position labelled
                // realStartTime.
                val o = RequestStudySubmitList(
                    semId.toString(),
                    mCurrentTopCorsId.toString(),
                    levelCode,
                    gSeq.toString(),
                    realStartTime.toString()
                )

                val uploadInfo = sFilePath

                val file = File(uploadInfo)
                // File.length() returns 0 for a missing file, so the body is still built and the
                // upload is attempted.
                val requestBody = UploadClient.ProgressRequestBody(
                    activity.appContext,
                    UploadClient.UploadInfo(
                        Uri.fromFile(file),
                        file.length()
                    ),
                    UploadProgressListener()
                )
                // The server reads the file from the form field "upFile" under the file's own
                // name.
                val upFile = MultipartBody.Part.createFormData("upFile", file.getName(), requestBody)

                // The request object is serialized by Gson and parsed back into a JsonObject to
                // match the service parameter.
                val requestBody1 = JsonParser
                    .parseString(converter.toJson(o))
                    .asJsonObject

                // execute() runs synchronously and returns the Response even for non-2xx codes.
                // The caller checks isSuccessful.
                return service.uploadStudySubmit(
                    AppConfig.getAgentString(),
                    AppConfig.user.getUser_login_token(),
                    "aispeaking",
                    requestBody1,
                    upFile
                ).execute()
            } catch (e: Exception) {
                // Every exception, including I/O and parsing errors, is logged and swallowed, so
                // the method falls through to return null.
                AppLog.logException(e)
            }

            return null

        }
    }
}
