/*
 * Counts the current user's saved step records for this topic in the local database on the
 * layout's IO dispatcher, then either opens ClassRoomActivity or shows a toast. Only a count of
 * exactly three starts the classroom, passing the topic's fields as intent extras. After the
 * activity starts, a separate main-scope coroutine sends a "study" log to the REST service when
 * the network is connected. Database reads and network calls run on the layout's ioDispatcher,
 * while the intent and toast are handled on the thread that called run().
 */
package app.topic

import android.content.Intent
import android.widget.Toast
import app.core.AppConfig
import app.fileutil.AppLog
import app.fileutil.FileUtils
import com.brabezo.vena_talk.activity.ClassRoomActivity
import com.brabezo.vena_talk.gateway.APIClient
import com.brabezo.vena_talk.gateway.BrabezoRest
import com.brabezo.vena_talk.gateway.request.RequestStudyLog
import com.brabezo.vena_talk.layout.TopicLayout
import com.brabezo.vena_talk.model.ItemLessonTopic
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class TopicStartCoroutine(private val layout: TopicLayout, private val topic: ItemLessonTopic) {
    // Runs run() on the main scope; used by TopicClickListener.
    fun start() = CoroutineScope(Dispatchers.Main).launch { run() }

    suspend fun run() {
        // Stays 0 when topic_code is null, so a topic without a code always ends at the toast.
        var topicListCount = 0
        withContext(this.layout.ioDispatcher) {
            val code = topic.topic_code
            if (code != null) {
                val databaseOf = layout.mDatabase
                topicListCount =
                    databaseOf.topicStepsDao().TopicListDataList(AppConfig.user.user_id, code)
                        .size
            }
        }
        // Only exactly three records count as complete step information; for example, 2 or 4
        // records both fall through to the toast.
        if (topicListCount == 3) {
            val intent = Intent(layout.context, ClassRoomActivity::class.java)
            // These key strings must match what ClassRoomActivity reads, so renaming one here,
            // even "extra_topic_coed", breaks that lookup.
            intent.putExtra("extra_topic_coed", topic.topic_code)
            intent.putExtra("extra_level_code", topic.lv_cd)
            intent.putExtra("extra_sem_id", topic.sem_id)
            intent.putExtra("extra_step_01_com_id", topic.step_01_com_id)
            intent.putExtra("extra_step_02_com_id", topic.step_02_com_id)
            intent.putExtra("extra_step_03_com_id", topic.step_03_com_id)
            intent.putExtra("extra_top_cors_id", topic.top_cors_id)
            intent.putExtra("extra_g_seq_id", topic.g_seq)
            intent.putExtra("extra_track_type_code", topic.track_typecode)
            // track_typecode and track_type_code are two separate fields, sent under separate
            // keys.
            intent.putExtra("extra_track_type_code_alpha", topic.track_type_code)
            intent.putExtra("extra_track_type_is_alpha", topic.IsAlpha())
            intent.putExtra("extra_track_type_is_ivy", topic.IsIvy())
            intent.putExtra("extra_topic_month", topic.topic_month)
            intent.putExtra("extra_topic_progress", topic.topic_progress)
            intent.putExtra("extra_study_over_time", topic.isOverTime())
            intent.putExtra("extra_is_all_open", topic.is_all_open)
            // The activity is started before the log request, so navigation never waits on the
            // network.
            this.layout.mContext.startActivity(intent)
            // This coroutine runs in a new scope not tied to run(), so run() returns right away
            // without waiting for the log request.
            CoroutineScope(Dispatchers.Main).launch {
                if (FileUtils.isNetworkConnected(this@TopicStartCoroutine.layout.mContext)) {
                    withContext<Any?>(this@TopicStartCoroutine.layout.ioDispatcher) {
                        // runBlocking holds an IO thread while the synchronous Retrofit execute()
                        // call completes.
                        runBlocking {
                            withContext(this@TopicStartCoroutine.layout.ioDispatcher) {
                                try {
                                    return@withContext APIClient.getClient(2).create(
                                        BrabezoRest::class.java
                                    ).studyLog(
                                        AppConfig.getAgentString(), AppConfig.user.user_login_token, "aispeaking", JsonParser().parse(
                                            Gson().toJson(
                                                RequestStudyLog(
                                                    topic.sem_id.toString(),
                                                    topic.step_01_com_id.toString(),
                                                    topic.top_cors_id.toString(),
                                                    topic.g_seq.toString(),
                                                    topic.lv_cd,
                                                    "study"
                                                )
                                            )
                                        )
                                            .asJsonObject
                                    ).execute()
                                } catch (e: Exception) {
                                    // Any failure while building or sending the request is logged
                                    // and yields null, so it cannot affect the classroom already
                                    // opened.
                                    AppLog.logException(e)
                                    return@withContext null
                                }
                            }
                        }
                    }
                }
            }
            return
        }
        // Reached when the topic has no code or the record count is anything other than three.
        Toast.makeText(this.layout.mContext, "There is no step information.", Toast.LENGTH_SHORT)
            .show()
    }
}
