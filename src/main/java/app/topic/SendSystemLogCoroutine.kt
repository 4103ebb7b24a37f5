/*
 * Uploads the zip at the settings layout's zipPath as a multipart system-log report, together with
 * the user's profile, the device model, the OS release and the screen size, then shows a success
 * toast. The upload runs synchronously on layout.ioDispatcher inside an async block. That block's
 * Boolean result decides the toast back in the caller's context. Local text logs are removed only
 * after a 200 reply whose message is "OK".
 */
package app.topic

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.widget.Toast
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.gateway.APIClient
import com.brabezo.vena_talk.gateway.BrabezoLoudClass
import com.brabezo.vena_talk.gateway.UploadClient
import com.brabezo.vena_talk.layout.SettingLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import app.core.AppConfig
import listener.UploadProgressListener
import okhttp3.MultipartBody
import app.fileutil.AppLog
import app.fileutil.FileUtils
import java.io.File
import java.util.Locale

suspend fun CoroutineScope.sendSystemLog(layout: SettingLayout) {
        // The work runs on layout.ioDispatcher and is awaited, so the toast appears only after the
        // attempt ends.
        val sent = async(layout.ioDispatcher) {
        val zipfilePath = layout.zipPath
        // Any exception, such as a missing file or a failed call, is logged here, and the
        // success toast is not shown.
        try {
            val file = File(zipfilePath)
            val body =
                UploadClient.ProgressRequestBody(
                   layout.mContext,
                    UploadClient.UploadInfo(Uri.fromFile(file), file.length()),
                    UploadProgressListener()
                )
            val part = MultipartBody.Part.createFormData("file", file.name, body)
            val clc = APIClient.getClient(5).create(
                BrabezoLoudClass::class.java
            )
            // If mContext is not an Activity, the cast throws and the attempt ends as failed. The
            // real metrics give the full display size, so 1080 by 2340 yields "1080x2340".
            val dm = DisplayMetrics()
            (layout.mContext as Activity).getWindowManager().getDefaultDisplay().getRealMetrics(dm)

            var screensize = dm.widthPixels.toString() + "x" + dm.heightPixels

            var brand = AppConfig.user.user_brand_display

            // The trim and uppercase apply only to the check, so " cdi " matches while every other
            // brand passes unchanged.
            if (brand.trim().toString().uppercase(Locale.ROOT) == "CDI") {
                brand = "ExampleAcademy";
            }


            var call = clc.uploadLogSubmit(
                "vena_issue", AppConfig.user.user_id, "001",
                AppConfig.user.user_name, AppConfig.user.user_nick, Build.MODEL, Build.VERSION.RELEASE,
                screensize, (AppConfig.user.user_level_display + " vena_app_" + brand), "0", "S",
                part
            )

            val result = call.execute()

            // The local logs are kept unless the HTTP status is 200 with the message "OK".
            if (result.code() == 200 && result.message() == "OK") {

                FileUtils.deleteTxtFiles(AppLog.logDir)

            }
            AppLog.logInfo("result : $result")
            AppLog.logInfo("result.code() : " + result.code())
            // True is returned whenever the call completes, whatever its status, so the toast
            // follows any server reply.
            true
        } catch (e: Exception) {
            AppLog.logInfo("sendSystemLog failed : $e")
            false
        }
    }.await()
        // A failure to show the toast is ignored.
        try {
            if (sent) Toast.makeText(layout.mContext, layout.mContext.getString(R.string.sending_system_success), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
        }
    }
