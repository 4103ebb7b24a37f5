/*
 * Runs the splash-screen startup checks for a SplashActivity in a fixed order, each awaited before
 * the next begins. It fetches app info from the server, falls back to a locally saved copy when
 * the URL section is missing, saves fresh info, and copies the resulting server URLs into
 * AppConfig. For builds whose country code contains KOREA, it asks the server for block data and
 * lets the activity judge whether the device is rooted. It then compares the installed version
 * with the server's, and finally refreshes the grade-scale file when the server's version is
 * newer. The rooted-device and mandatory-update paths show a dialog and return without posting the
 * move to the next screen.
 */
package app.coroutine

import android.os.Environment
import android.text.Html
import android.view.View
import android.widget.Toast
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.activity.SplashActivity
import com.brabezo.vena_talk.gateway.APIClient
import com.brabezo.vena_talk.gateway.BrabezoAPI
import com.brabezo.vena_talk.gateway.BrabezoCDIDown
import com.brabezo.vena_talk.gateway.response.ResponseAppInfo
import com.brabezo.vena_talk.gateway.response.ResponseBlockInfo
import app.core.AppConfig
import app.fileutil.AppLog
import dialog.ConfirmDialog
import dialog.ConnectionAlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Wraps the splash activity, whose dispatcher, context, saved-file helpers and version helpers the
 * checks use; invoke is the only entry point.
 */
class CheckAppInfo(private val activity: SplashActivity) {
    /**
     * Must be called from a coroutine. The given scope launches each background request, and this
     * call finishes only when every step has run or an early return is taken.
     */
    suspend operator fun invoke(scope: CoroutineScope) {

        // Starts from an empty ResponseAppInfo, so an unsuccessful response or any exception
        // yields an object with null fields rather than null; the URL fallback below relies on
        // that.
        val serverAppInfo = scope.async(activity.dispatcher) {
            var result: ResponseAppInfo = ResponseAppInfo()
            val down = APIClient.getClient(4).create(BrabezoCDIDown::class.java)
            try {
                // Retrofit's execute() blocks until the response arrives, and this block runs on
                // activity.dispatcher.
                val call: Response<ResponseAppInfo> = down.appInfo.execute()
                if (call != null && call.isSuccessful) {
                    result = call.body()!!
                }
            } catch (e: Exception) {
                AppLog.logException(e)
            }
            result
        }.await()

        //default url info
        try {
            // There are three cases. App info present without url_info only logs and keeps the
            // current AppConfig URLs. Both missing tries the saved file. Any url_info from the
            // server is saved for later fallbacks.
            if (serverAppInfo.app_info != null && serverAppInfo.url_info == null) {
                AppLog.logInfo("setServerUrlInfo [정보 가져오기는 성공했으나 url info 만 없을 경우]")
            } else if (serverAppInfo.url_info == null) {
                val appInfo = activity.loadServerAppInfo()
                if (appInfo?.url_info != null) {
                    AppLog.logInfo("setServerUrlInfo [서버에 정보 없음 + 저장해둔 파일 있음].")
                    // Copies the saved URLs into the server object so the replacement step below
                    // applies them.
                    serverAppInfo.url_info = appInfo.url_info
                } else {
                    AppLog.logInfo("setServerUrlInfo  .[서버에 정보 없음 + 저장해둔 파일이 없을경우]")
                    // With neither server nor saved URLs, the user gets a toast, and AppConfig
                    // keeps its existing base URLs because the replacement step is skipped.
                    Toast.makeText(activity.appContext, activity.getString(R.string.toast_failed_information_file), Toast.LENGTH_SHORT).show()
                }
            } else {
                activity.saveServerAppInfo(serverAppInfo)
                AppLog.logInfo("setServerUrlInfo [정보 가져오기 성공시  로컬 파일 저장.]")
            }
            // Applies whichever url_info is present, fresh from the server or restored from the
            // file. An exception thrown partway stops the remaining assignments, and startup
            // carries on.
            if ( serverAppInfo?.url_info != null ) {
                AppLog.logInfo("setServerUrlInfo URL 치환 진행.")
                AppConfig.apiBaseUrl        = serverAppInfo?.url_info!!.getUrl_real_api_server()
                AppConfig.restBaseUrl       = serverAppInfo?.url_info!!.getUrl_real_rest_server()
                AppConfig.japanApiUrl       = serverAppInfo?.url_info!!.getUrl_real_global_api_server()
                AppConfig.japanRestUrl      = serverAppInfo?.url_info!!.getUrl_real_global_rest_server()
                AppConfig.sttRestUrl        = serverAppInfo?.url_info!!.getUrl_real_stt_server()
                AppConfig.bachApiUrl        = serverAppInfo?.url_info!!.getUrl_real_ai_server()
                AppConfig.directoryUrl      = serverAppInfo?.url_info!!.getUrl_file_log_server()
            }
        } catch (e: Exception) {
        }

        //Rooting 체크
        var isRooting = if(AppConfig.countryCode.uppercase().contains("KOREA")) {
            //해외 버전에서는 스킵
            AppLog.logInfo("rooting : 루팅 체크 정보 가지오기 시작. : ${Environment.getRootDirectory().getAbsolutePath()}")
            // Only runs when countryCode, uppercased, contains KOREA; any other code makes
            // isRooting false. The request yields null on exception, so a network failure counts
            // as not rooted.
            val responseRootCheck = scope.async(activity.dispatcher) {
                var result: Response<ResponseBlockInfo>? = null
                try {
                    result = APIClient.getClient(2).create(BrabezoAPI::class.java)
                        .block_app("YOUR_API_ID", "YOUR_API_PASSWORD", "aos").execute()
                } catch (e: Exception) {
                    AppLog.logException(e)
                }
                result
            }.await()
            if (responseRootCheck != null) {
                AppLog.logInfo("rooting : 루팅 체크  시작.")
                try {
                     // The device counts as rooted only when the response succeeded, the body's
                     // result trimmed and uppercased equals OK (so " ok " also passes), and
                     // activity.checkRooting accepts the returned data. A null body, any other
                     // result or an exception gives false.
                     if (responseRootCheck.isSuccessful) {
                        responseRootCheck.body()?.let {
                            it.result.uppercase().trim() == "OK" && activity.checkRooting(it.data)
                        } ?: false
                    } else {
                        false
                    }
                } catch (e: Exception) {
                    false
                }
            } else {
                AppLog.logInfo("rooting : 루팅 체크 정보 가지오기 실패.")
                false
            }
        } else {
            AppLog.logInfo("rooting : 해외 버전 스킵.")
            false
        }

        // Reports a crash log and shows a message-only alert whose dismissal goes to
        // ActivityDismissListener.APP_EXIT. The method then returns, so neither the update check
        // nor postGoNext runs.
        if (isRooting) {
            activity.reportCrashLog()
            val confirmDialog = ConnectionAlertDialog(activity.appContext)
            val html = activity.getString(R.string.rooting_message)
            try {
                // Falls back to the raw string if HTML parsing throws, so the message still
                // appears.
                confirmDialog.messageView.text = Html.fromHtml(html)
            } catch (e: Exception) {
                confirmDialog.messageView.text = html
            }
            confirmDialog.messageView.visibility = View.VISIBLE
            confirmDialog.subView.visibility = View.GONE
            confirmDialog.setOnDismissListener(ActivityDismissListener.APP_EXIT)
            confirmDialog.show()

            return
        }


        //앱 업데이트 확인.
        var isRequired = false
        try {
            val appName: String = activity.packageName
            val version = activity.getVersionName(activity, appName)
            // isOlderVersion gets the installed version name first and the server's app version
            // second. When it returns true, isUpdateRequired separates mandatory from recommended
            // updates. Any exception here is logged and leaves isRequired false, so startup
            // continues.
            if (activity.isOlderVersion(version, serverAppInfo!!.getAppVersion())) {
                if (serverAppInfo.isUpdateRequired()) {
                    isRequired = true
                    AppLog.logInfo("업데이트 필수.")
                    activity.showGrayToast(activity.getString(R.string.update_app))

                    isRequired = true
                } else {
                    activity.showGrayToast(activity.getString(R.string.update_app))
                    // A recommended update only shows a toast and sets AppConfig.flag; control
                    // moves on to the grade-scale step.
                    AppConfig.flag = true
                    AppLog.logInfo("업데이트 권장.")
                    isRequired = false
                }
            } else {
                AppLog.logInfo("앱 버전 비교 업데이트 필요없음.")
                isRequired = false
            }
        } catch (e: java.lang.Exception) {
            AppLog.logException(e)
        }

        //업데이트가 필수일때. 팝업을 보여준다.
        if (isRequired) {
            // Offers close and update buttons. Cancelling goes to ExitOnCancelListener.INSTANCE,
            // and dismissal goes to SplashDismissListener with 1. The return below skips the
            // grade-scale download and postGoNext.
            val confirmDialog = ConfirmDialog(activity.appContext)
            confirmDialog.backgroundView.setBackgroundResource(R.drawable.dialog_vena_01)
            confirmDialog.setOnCancelListener(ExitOnCancelListener.INSTANCE)

            val html = activity.getString(R.string.mandatory_update_app)
            confirmDialog.messageView.text = Html.fromHtml(html)
            confirmDialog.messageView.visibility = View.VISIBLE
            confirmDialog.subView.visibility = View.GONE

            confirmDialog.setFirstButtonText(activity.getString(R.string.button_close))
            confirmDialog.setSecondButtonText(activity.getString(R.string.button_update))

            confirmDialog.setOnDismissListener(SplashDismissListener(activity, 1))
            confirmDialog.show()

            return
        }

        //등급제 Version 확인 및 다운로드.

        AppLog.logInfo("업데이트가 Const.GRADE_SCALE.version : ${AppConfig.gradeScale.getVersion()}")
        AppLog.logInfo("업데이트가 serverAppInfo.gradeScaleVersion : ${serverAppInfo?.getGradeScaleVersion()}")
        // The grade file is downloaded only when the version held in AppConfig.gradeScale is older
        // than the server's grade-scale version.
        if (activity.isOlderVersion(
                AppConfig.gradeScale.getVersion(),
                serverAppInfo.getGradeScaleVersion()
            )
        ) {
            AppLog.logInfo("업데이트가 필요하여 파일을 다운로드 받는다.")
            AppLog.logInfo("다운로드 파일 이름. : ${serverAppInfo.getDownloadFileName()}")
            //등급 정보 파일 다운로드.
            val responseGrade = scope.async(activity.dispatcher) {
                // Null here means the call threw. An HTTP error instead returns a non-null
                // unsuccessful response, which is handled separately below.
                var result: Response<ResponseBody>? = null
                try {
                    result = APIClient.getClient(4).create(BrabezoCDIDown::class.java)
                        .getGradeInfo(serverAppInfo.getDownloadFileName()).execute()
                } catch (e: Exception) {
                    AppLog.logException(e)
                }
                result
            }.await()

            if (responseGrade != null) {
                if (responseGrade.isSuccessful) {
                    AppLog.logInfo("다운로드 위치 . : ${activity.gradeFilePath}")
                    var isSuccess = false
                    val filePath = activity.gradeFilePath
                    val temp = responseGrade.body()!!
                    try {
                        val output = File(filePath)
                        var inputStream: InputStream? = null
                        var outputStream: OutputStream? = null
                        try {
                            var read: Int
                            // Copies the body straight to the grade file path with up to 4096
                            // bytes per read. For example, a 10,000-byte body read in full chunks
                            // is written as 4096, 4096 and 1808 bytes, logging the running total
                            // each time. OkHttp reports contentLength as -1 when the size is
                            // unknown.
                            val bytes = ByteArray(4096)
                            val fileSize = temp.contentLength()
                            var fileSizeDownloaded: Long = 0
                            inputStream = temp.byteStream()
                            outputStream = FileOutputStream(output)
                            while (inputStream!!.read(bytes).also { read = it } != -1) {
                                outputStream.write(bytes, 0, read)
                                fileSizeDownloaded += read.toLong()
                                AppLog.debugWithTag("File Download: ", "$fileSizeDownloaded of $fileSize")
                            }
                            outputStream.flush()
                            isSuccess = true
                        } catch (e: IOException) {
                            isSuccess = false
                        } finally {
                            // Both streams are closed whether or not copying failed. An
                            // IOException from close() reaches the outer catch and marks the
                            // download as failed.
                            inputStream?.close()
                            outputStream?.close()
                        }
                    } catch (e: IOException) {
                        isSuccess = false
                    }
                    if (isSuccess) {
                        // Only a fully copied file replaces AppConfig.gradeScale. After a failed
                        // copy, the scale already in memory stays in use.
                        AppConfig.gradeScale = activity.loadGradeScale(activity.gradeFilePath)
                        AppLog.logInfo("다운로드 성공 . : ${AppConfig.gradeScale.getVersion()}")
                    }
                } else {
                    AppLog.logInfo("다운로드 실패 . : ${activity.gradeFilePath}")
                }
                // Success, an HTTP failure and a failed copy all still proceed to the next screen.
                SplashActivity.postGoNext(activity)
            } else {
                SplashActivity.postGoNext(activity)
            }
        } else {
            AppLog.logInfo("업데이트가 필요없음")
            SplashActivity.postGoNext(activity)
        }

    }



}
