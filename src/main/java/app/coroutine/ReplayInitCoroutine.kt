/*
 * Loads a saved study session into the replay screen. It reads the session's rows from the local
 * database, makes sure each row's audio file is in local storage (downloading it when missing),
 * then turns every row into a chat item. The work runs in one async block on the activity's
 * background dispatcher, with the loading dialog shown before it and dismissed after the await.
 * The first loop must finish before the second, because it fills audio_local_data, which student
 * items use as their play path.
 */
package app.coroutine

import android.view.View
import android.widget.RelativeLayout
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.activity.ReplayActivity
import com.brabezo.vena_talk.database.AppDatabase
import com.brabezo.vena_talk.gateway.APIClient
import com.brabezo.vena_talk.gateway.BrabezoCDIDown
import com.brabezo.vena_talk.model.ItemChattingMessage
import com.brabezo.vena_talk.view.ChattingView
import app.core.AppConfig
import app.fileutil.AppLog
import app.chat.ChattingListRunnable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import java.io.File

suspend fun initReplayData(scope: CoroutineScope, activity: ReplayActivity) {
    activity.showProgressDialog(activity.getString(R.string.popup_loading))
    scope.async(activity.backgroundDispatcher) {
        val nG_Seq: Long = activity.gSeqId
        val database: AppDatabase = activity.database
        val dbListStudyData = database.StudyDataNewAlphaIvyDao()
            .studyData(AppConfig.user.user_id, activity.gSeqId, activity.step03ComId, activity.trackTypeIsIvy, activity.trackTypeIsAlpha)

        for (item in dbListStudyData) {

            var isExistItemAudio = false
            // Rows with empty audio_data get an empty local path and are never downloaded.
            val isNeedGetAudioFile = item.audio_data.isNotEmpty()

            val destItemAudioLocalData =
                if (isNeedGetAudioFile) {
                    var useAudioDataStr: String = item.audio_data
                    try {
                        // drop the query string and keep only the file name of the path
                        if (((useAudioDataStr.indexOf("?") > 0) && (useAudioDataStr.indexOf("/") > 0))) {
                            // For example, dir/sub/a.mp3?x=1 gives fullStr dir/sub/a.mp3 and
                            // endPStr a.mp3, so the file is stored flat under bestAudioDir. A
                            // string with no ? or no /, or with either at index 0, is used whole.
                            val fullStr = useAudioDataStr.substring(0, useAudioDataStr.indexOf("?"))
                            val endPStr = fullStr.substring(fullStr.lastIndexOf("/") + 1, fullStr.length)
                            if ((endPStr.indexOf("?") > 0) && (endPStr.indexOf("/") > 0)) {
                            } else {
                                useAudioDataStr = endPStr
                            }
                        }
                    } catch (e: Exception) {
                        // A malformed string is only logged, and the unchanged audio_data then
                        // serves as the file name.
                        AppLog.logException(e)
                    }
                    if (item.audio_data.isEmpty()) {
                        useAudioDataStr =
                            item.std_id.toString() + "_" + item.study_code + "_" + item.g_seq + "_" + item.is_student + "_" + item.page_order_seq + ".mp3"
                    }
                    AppConfig.bestAudioDir + useAudioDataStr
                } else {
                    ""
                }

            val fMapperFile: File = File(destItemAudioLocalData)

            item.audio_local_data = destItemAudioLocalData

            // File.length() is 0 for a missing file as well as for an empty one, so both land
            // here. Deleting a missing file just returns false, and isExistItemAudio stays false,
            // which triggers the download below. An empty local path takes this branch too.
            if (fMapperFile.isDirectory || fMapperFile.length() == 0L) {
                val resultExist: Boolean = fMapperFile.delete()
                AppLog.logInfo("delete : " + resultExist)
            } else {
                isExistItemAudio = fMapperFile.exists()
            }

            if (isNeedGetAudioFile && !isExistItemAudio) {
                try {
                    var newUrl = "nfs/stt_rest_server/" + item.audio_data + "?sv=2019-02-02&ss=bfqt&srt=sco&sp=rwdlacup&se=2100-11-01T16:32:23Z&st=2019-11-01T08:32:23Z&spr=https&sig=SAS_SIGNATURE_PLACEHOLDER"
                    newUrl = AppConfig.storageUrl + newUrl.trim()
                    // The blocking execute() runs in a nested async on the background dispatcher
                    // and is awaited at once; any exception becomes a null response, which is then
                    // skipped.
                    var responseBody = async(activity.backgroundDispatcher) {
                        var responseFILE: Response<ResponseBody>?
                        try {
                            var downloadService: BrabezoCDIDown = APIClient.getClient(4).create(BrabezoCDIDown::class.java)
                            var call: Call<ResponseBody> = downloadService.downloadFileWithDynamicUrl(newUrl)
                            responseFILE = call.execute()
                        } catch (e: Exception) {
                            AppLog.logException(e)
                            responseFILE = null
                        }
                        responseFILE
                    }.await()
                    if (responseBody != null) {
                        AppLog.logInfo("item.audio_data : " + item.audio_data)
                        if (responseBody.isSuccessful) {
                            var value = responseBody.body()
                            // The body is written to the same path stored in audio_local_data, so
                            // the second loop can point student items at it.
                            activity.downloadFile(destItemAudioLocalData, value!!)
                        }
                    }
                } catch (e: Exception) {
                    AppLog.logException(e)
                }
            } else {
                // Reached when the file already exists or the row has no audio; only a log line is
                // written.
                AppLog.logUserInfo("파일이 이미 있어서 받지 않았다. : " + fMapperFile.getAbsoluteFile())
            }
        }


        for (item in dbListStudyData) {
            // Student rows (is_student 1) become items with type 4 and the local audio path; every
            // other row becomes type 2 with no audio.
            if ((item.is_student == 1L)) {
                AppLog.logInfo("talkUserMessage : " + item.text_data)

                val Qname = item.text_data

                var audioPlayFilePath: String = item.audio_local_data

                // spareCounter serves as both the numeric id and the string id, and it is raised
                // after each item, so ids follow row order.
                var itemMessage = ItemChattingMessage(activity.spareCounter, 4, activity.spareCounter.toString(), "", Qname, "", "", audioPlayFilePath, 2, "", "")

                activity.findViewById<ChattingView>(R.id.chatting_view).setReplayChattingItem(itemMessage)

                activity.spareCounter++
            } else {
                val Qname = item.text_data

                var audioPlayFilePath: String = ""


                var itemMessage = ItemChattingMessage(activity.spareCounter, 2, activity.spareCounter.toString(), "", Qname, "", "", audioPlayFilePath, 1, "", "")

                activity.findViewById<ChattingView>(R.id.chatting_view).setReplayChattingItem(itemMessage)
                AppLog.logUserInfo("학습 로그 : talkBotProgress ")
                activity.spareCounter++
                AppLog.logInfo("talkBotMessage : " + item.text_data)
            }
        }

    }.await()
    // Runs only after the background block is awaited, so the progress dialog stays up through
    // every download.
    activity.dismissProgress()

    // Reset so that the next load numbers its items from 0 again.
    activity.spareCounter = 0
    // The list refresh is posted to the UI thread only after all items have been added.
    ThreadUtils.runOnUiThread(ChattingListRunnable(activity.findViewById<ChattingView>(R.id.chatting_view), 2))

    activity.findViewById<RelativeLayout>(R.id.replay_navigation_view_blocking).visibility = View.GONE
}
