/*
 * Runs the end-of-step sequence for a class room session, awaiting each stage in turn on
 * activity.coroutineDispatcher. It blocks chatting, gets the first-topic flag, checks the study
 * data upload and fetches a message. A null fetch shows a connection error dialog and stops.
 * Otherwise it loads every topic with its lesson components, updates the summary report dialog if
 * it is showing, unblocks chatting and finishes the activity unless that dialog is still on
 * screen.
 */
package app.coroutine

import com.brabezo.vena_talk.activity.ClassRoomActivity
import com.brabezo.vena_talk.database.entity.LessonComponentAlphaIvy
import com.brabezo.vena_talk.model.ItemLessonTopic
import app.core.AppConfig
import app.fileutil.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// Upload study data
suspend fun CoroutineScope.doUploadStep03StudyData(activity: ClassRoomActivity, topCorsId: String) {
    try {
        // This flag is cleared only on the success path further down.
        activity.chattingBlocked = true
        AppLog.logInfo("isCurrentTopicFirst 순서 1")
        val isCurrentTopicFirst = FreeTalkFirstCoroutine(activity).run(this)

        // Each async is awaited at once, so the steps run strictly one after another. Only the
        // completion of this upload check matters, because its result is not used.
        this.async(activity.coroutineDispatcher) {
            ClassRoomActivity.checkStudyDataUpload(activity, topCorsId, activity.comId)
        }.await()

        AppLog.logInfo("isCurrentTopicFirst 순서 2 : " + isCurrentTopicFirst)
        val result = this.async(activity.coroutineDispatcher) {
            ClassRoomActivity.fetchMessage(activity)
        }.await()

        // No response: show the error dialog instead of continuing
        if (result == null) {
            // The loading dialog is closed first. The error dialog then replaces mConfirmDialog,
            // and its dismiss listener gets topCorsId and 0.
            activity.dismissProgress()
            activity.mConfirmDialog = ClassRoomActivity.showConnectionErrorDialog(activity, "doUploadStep03StudyData")
            activity.mConfirmDialog.setOnDismissListener(DialogDismissListener2(activity, topCorsId, 0))
            if (!activity.isFinishing) {
                activity.mConfirmDialog.show()
            }
            // The topic list is not built, and the activity is not finished from here.
            return
        }

        AppLog.logInfo("isCurrentTopicFirst 순서 3")
        // Build the topic list together with each topic's lesson components
        val dataList = this.async(activity.coroutineDispatcher) {
            val yourItemList = ArrayList<ItemLessonTopic>()
            // Topics are selected by the user id plus seven filters taken from the activity's
            // current state.
            val topicList = ClassRoomActivity.getDatabase(activity).lessonStepDao().TopicListDataAlphaAll(AppConfig.user.user_id,
                activity.mCurrentTrackTypeCode,
                activity.mCurrentTopCorsId,
                activity.levelCode,
                activity.mCurrentSemID,
                activity.mCurrentTrackTypeCodeAlpha,
                activity.mCurrentIsAlpha,
                activity.mCurrentIsIvy,
            );
            for (topicLessonStep in topicList) {
                // Each topic's components are queried with that topic's own keys, converted to
                // strings. Because this await sits inside the loop, topics load one at a time and
                // keep the query's order.
                val lessonComponentData = this.async(activity.coroutineDispatcher) {
                    ClassRoomActivity.getDatabase(activity).LessonComponentAlphaIvyDao().ListDataAll(
                        AppConfig.user.user_id,
                        topicLessonStep.sem_id.toString(),
                        topicLessonStep.track_typecode.toString(),
                        topicLessonStep.top_cors_id.toString(),
                        topicLessonStep.lv_cd.toString(),
                        topicLessonStep.g_seq.toString(),
                        topicLessonStep.topic_code.toString(),
                        topicLessonStep.syl_is_ivy,
                        topicLessonStep.syl_is_alpha
                    );
                }.await()
                // An empty query result still adds the topic, with an empty component list.
                val yourComponentList = ArrayList<LessonComponentAlphaIvy>()
                lessonComponentData.iterator().forEach { component ->
                    yourComponentList.add(component)
                }
                yourItemList.add(
                    ItemLessonTopic(
                        topicLessonStep, yourComponentList
                    )
                )
            }
            return@async yourItemList
        }.await()

        val topicItems: ArrayList<ItemLessonTopic> = dataList
        val topicCode = activity.audioFolderName
        AppLog.logInfo("isCurrentTopicFirst 순서 5")
        // The list and the flag reach the dialog only while it is showing.
        if(activity.mSummaryReportDialog != null && activity.mSummaryReportDialog.isShowing) {
            activity.mSummaryReportDialog.topicList = topicItems
            activity.mSummaryReportDialog.isCurrentTopicFirst = isCurrentTopicFirst
            // 현재 세션 설정
            topicItems.forEach { rdata ->
                if(rdata.topic_code.equals(topicCode, true)) {
                    rdata.currentTopic = true
                }
            }
        }

        // loading done.
        activity.chattingBlocked = false
        // Both flags are reset however the activity ends below.
        activity.hasStarted = false

        if(activity.mSummaryReportDialog != null) {
            AppLog.logInfo("종료 진행.. : " + activity.mSummaryReportDialog.isShowing)
            // While the summary dialog is on screen, the activity stays open and the loading
            // dialog is left as is.
            if(!activity.mSummaryReportDialog.isShowing) {
                activity.dismissProgress()
                activity.finish()
            }
        } else {
            activity.dismissProgress()
            activity.finish()
        }
    } catch (e: Exception) {
        // An exception is only logged, so chatting stays blocked and the activity is not finished.
        AppLog.logException(e)
    }
}
