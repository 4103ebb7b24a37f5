/*
 * Decides whether the free-talk-first image should be hidden. It loads the lesson topics for the
 * current user and the activity's track, course, level, semester and alpha/ivy settings, then
 * loads each topic's lesson components. It looks for a component whose topic code matches the
 * activity's audio folder name, has com_order 3 and is submitted. The work runs on the activity's
 * dispatcher, and the caller suspends until the answer is ready.
 */
package app.coroutine

import app.core.AppConfig
import kotlinx.coroutines.async
import com.brabezo.vena_talk.activity.ClassRoomActivity
import com.brabezo.vena_talk.database.entity.LessonTopicNew
import java.util.Locale
import kotlinx.coroutines.CoroutineScope

class FreeTalkFirstCoroutine(private val activity: ClassRoomActivity) {

    suspend fun run(coroutineScope: CoroutineScope): Boolean {
        return coroutineScope.async(activity.coroutineDispatcher) {
            // 1 means hide. It drops to 0 on the first submitted match and is never set back.
            var hideFreeTalkFirstIv = 1
            try {
                val dao = ClassRoomActivity.getDatabase(activity).lessonStepDao()
                val ltns: List<LessonTopicNew> = dao
                    .TopicListDataAlphaAll(AppConfig.user.user_id, activity.mCurrentTrackTypeCode, activity.mCurrentTopCorsId, activity.levelCode, activity.mCurrentSemID, activity.mCurrentTrackTypeCodeAlpha, activity.mCurrentIsAlpha, activity.mCurrentIsIvy)
                // The break below only leaves the component loop, so later topics are still
                // queried but cannot restore the flag.
                for (ltn in ltns) {
                    val lcals = this.async(activity.coroutineDispatcher) {
                        ClassRoomActivity.getDatabase(activity).LessonComponentAlphaIvyDao()
                            .ListDataAll(AppConfig.user.user_id, ltn.sem_id.toString(), ltn.track_typecode.toString(), ltn.top_cors_id.toString(), ltn.lv_cd.toString(), ltn.g_seq.toString(), ltn.topic_code.toString(), ltn.syl_is_ivy, ltn.syl_is_alpha)
                    }.await()
                    for (lcal in lcals) {
                        // The comparison ignores case and surrounding spaces, so " ab " matches
                        // "AB".
                        if (lcal.topic_code.uppercase(Locale.ROOT).trim() == activity.audioFolderName.uppercase(Locale.ROOT).trim() && lcal.com_order == 3L) {
                            if (lcal.submit_YN.uppercase(Locale.ROOT) == "Y") {
                                hideFreeTalkFirstIv = 0
                                break
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // on failure the result found so far is kept
            }
            // true means hide: no submitted order-3 component was found, or the lookup failed
            // before one was found.
            hideFreeTalkFirstIv != 0
        }.await()
    }
}
