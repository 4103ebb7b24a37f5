/*
 * Pulls one lesson schedule from the server for a month, level and week, writes it into the local
 * database, then downloads and stores the conversation steps for the schedule's topics. invoke
 * runs three stages on the synchronizer's dispatcher and awaits each one before starting the next.
 * The first requests the schedule. The second writes lessons, components and study data and builds
 * a comma-separated list of topic codes. The third requests steps for those codes and writes them.
 * A null or empty result at any stage ends the run with null. The second stage also updates state
 * on AppConfig, AppLog and the synchronizer: the server clock offset and the lesson that is
 * currently open.
 */
package app.sync

import app.core.AppConfig
import app.fileutil.AppLog
import app.fileutil.FileUtils
import com.brabezo.vena_talk.database.entity.LessonAlphaIvy
import com.brabezo.vena_talk.database.entity.LessonComponentAlphaIvy
import com.brabezo.vena_talk.database.entity.StudyDataNewAlphaIvy
import com.brabezo.vena_talk.database.entity.TopicSteps
import com.brabezo.vena_talk.database.entity.UserData
import com.brabezo.vena_talk.gateway.APIClient
import com.brabezo.vena_talk.gateway.BrabezoAI
import com.brabezo.vena_talk.gateway.BrabezoRest
import com.brabezo.vena_talk.gateway.request.RequestLessonList
import com.brabezo.vena_talk.gateway.response.ResponseMessage
import com.brabezo.vena_talk.gateway.response.ResponseTopicListNew
import com.brabezo.vena_talk.model.ItemStep
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import java.net.SocketTimeoutException
import java.text.DateFormat
import java.text.SimpleDateFormat

/**
 * Holds the parameters for one run. topicMonth, levelCode, topicWeek and listFilter are sent in
 * the schedule request and written into every stored lesson and component row. forceRefresh and
 * includeHidden are also copied onto stored rows as flags. emptyDataCheck, together with
 * includeHidden, decides which schedule endpoint is called.
 */
class SyncTopicScheduleJob(
    private val synchronizer: Synchronizer,
    private val topicMonth: Long,
    private val levelCode: String,
    private val topicWeek: Long,
    private val listFilter: String,
    private val includeHidden: Boolean,
    private val forceRefresh: Boolean,
    private val emptyDataCheck: String,
) {
    /** 강의 일정을 서버에서 가져와 로컬에 저장하고, 해당 토픽들의 스텝 목록을 받아 저장한다. */
    suspend fun invoke(scope: CoroutineScope): ResponseMessage? {
        // Returns the raw schedule response, or null if creating the client, building the body or
        // making the call throws. isSuccessful is not checked here; a response without a body is
        // handled by the null-body check in the next stage.
        val responseTopicList = scope.async(synchronizer.dispatcher) {
            try {
                val brabezoRest = APIClient.getClient(30 * 1000, 2).create(BrabezoRest::class.java)

                val jsonParser = JsonParser()
                val jsonConverter = Gson()

                // Starts as the caller's value and can only be replaced inside the first branch.
                var emptyData = emptyDataCheck

                // Chooses the endpoint. It calls topicWithAlpha when includeHidden is true, or
                // when emptyDataCheck is non-empty and does not contain AppConfig.emptyLabel. It
                // calls topicListNew otherwise. For example, includeHidden false with
                // emptyDataCheck "" goes to topicListNew.
                if (includeHidden || (!emptyDataCheck.contains(AppConfig.emptyLabel) && emptyDataCheck.isNotEmpty())) {

                    // This can only be true when includeHidden is true, because otherwise
                    // emptyDataCheck is already non-empty and free of the label. In that case
                    // levelCode is sent in its place: includeHidden true with emptyDataCheck ""
                    // sends levelCode as the last request field.
                    if (emptyData.isEmpty() || emptyDataCheck.contains(AppConfig.emptyLabel)) {
                        emptyData = levelCode
                    }

                    // The request object is serialized with Gson and parsed back into a
                    // JsonObject, so the call receives a JSON object body. Both branches build the
                    // same body except for the emptyData value.
                    val body = jsonParser.parse(
                        jsonConverter.toJson(
                            RequestLessonList(
                                topicMonth.toString(),
                                levelCode, topicWeek.toString(),
                                listFilter, includeHidden, forceRefresh, emptyData
                            )
                        )
                    ).asJsonObject
                    return@async brabezoRest.topicWithAlpha(
                        AppConfig.getAgentString(),
                        AppConfig.user.getUser_login_token(),
                        "aispeaking",
                        body
                    ).execute()
                } else {
                    // Here emptyData is still the caller's value, which is either empty or
                    // contains the label.
                    val body = jsonParser.parse(
                        jsonConverter.toJson(
                            RequestLessonList(
                                topicMonth.toString(),
                                levelCode, topicWeek.toString(),
                                listFilter, includeHidden, forceRefresh, emptyData
                            )
                        )
                    ).asJsonObject

                    return@async brabezoRest.topicListNew(
                        AppConfig.getAgentString(),
                        AppConfig.user.getUser_login_token(),
                        "aispeaking",
                        body
                    ).execute()
                }

            } catch (e: Exception) {
                AppLog.logException(e)
                null
            }
        }.await()

        AppLog.logInfo("순서 6")


        // A thrown or failed first request ends the run before any database write or shared state
        // change.
        if (responseTopicList == null) {
            return null
        }

        AppLog.logInfo("봄학기가됨.")

        val codeList = scope.async(synchronizer.dispatcher) {
            var cList = ""
            // A null body skips every write and leaves cList empty, so the run then ends at the
            // empty-list check below.
            val rTurn: ResponseTopicListNew? = responseTopicList.body()
            if (rTurn != null) {
                try {
                    // Each path that does not produce a parsed server date sets
                    // AppConfig.currentText to empty. An exception in this block does not stop the
                    // lesson writes that follow.
                    if (rTurn.getData() != null) {
                        if (rTurn.getData().getNowDate().isNotEmpty()) {
                            // The server date is parsed as yyyy-MM-dd HH:mm:ss in the device's
                            // default time zone, because SimpleDateFormat is created without one.
                            val pOperMarketDateFormat: DateFormat =
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            try {
                                // currentText is set before parsing. If parsing fails, the catch
                                // clears it again and AppLog.timeOffset keeps its previous value.
                                AppConfig.currentText = rTurn.getData().getNowDate()
                                val nowTime =
                                    pOperMarketDateFormat.parse(rTurn.getData().getNowDate()).time
                                // Positive when the server is ahead of the device. A server time
                                // of 12:00:05 against a device time of 12:00:00 gives 5000 ms.
                                val pTimeDiff = nowTime - System.currentTimeMillis()
                                AppLog.timeOffset = pTimeDiff
                                // Reached only after the offset was stored from a date that
                                // parsed.
                                AppLog.deleteExpiredLogs()
                            } catch (e: Exception) {
                                AppConfig.currentText = ""
                                AppLog.logException(e)
                            }
                        } else {
                            AppConfig.currentText = ""
                        }
                    } else {
                        AppConfig.currentText = ""
                    }
                } catch (e: Exception) {
                    AppConfig.currentText = ""
                    AppLog.logException(e)
                }
                if (rTurn.getData() != null) {
                    for (lessonData in rTurn.getData().getLessonDataList()) {
                        if (lessonData.getComDataList().size > 0) {
                            for (componentData in lessonData.getComDataList()) {
                                // Only components with submit flag "Y" get a UserData row, keyed
                                // by user id, the lesson's g_seq, topicMonth and the component
                                // order as an Int.
                                if (componentData.getSubmit_YN() == "Y") {
                                    val userData = UserData(
                                        AppConfig.user.getUser_id(),
                                        lessonData.getG_seq(),
                                        topicMonth,
                                        componentData.getCom_order_seq().toInt()
                                    )
                                    synchronizer.getDatabase().UserDataDao().insertOrUpdate(userData)
                                }
                            }
                        }

                        val nowDate = rTurn.getData().getNowDate()
                        val startDate = lessonData.getS_start()
                        val endDate = lessonData.getS_end()
                        // A lesson counts as visible only when all three date strings are present
                        // and the comparison results give startResult >= 0 and endResult < 0.
                        var visible = false
                        if (nowDate.isNotEmpty() && startDate.isNotEmpty() && endDate.isNotEmpty()) {
                            val startResult = FileUtils.compareDates(nowDate, startDate)
                            val endResult = FileUtils.compareDates(nowDate, endDate)
                            AppLog.logInfo("@@startDate : $startResult")
                            AppLog.logInfo("@@endDate : $endResult")
                            if (startResult >= 0 && endResult < 0) {
                                visible = true
                                AppLog.logInfo("포함됨.")
                            }
                        }
                        if (visible && lessonData.getTopic_week() > 0 && lessonData.getTopic_month() > 0 && lessonData.getS_start().isNotEmpty() && lessonData.getS_end()
                                .isNotEmpty()
                        ) {
                            // Runs for every matching lesson in the loop, so the last matching
                            // lesson in the response is the one left on the synchronizer.
                            synchronizer.lessonData = lessonData
                            // When every topic is open, the current month, week and filter are set
                            // in AppConfig only for a lesson flagged new. Otherwise they are set
                            // only when topic_enable is 1. synchronizer.lessonData is set in both
                            // cases.
                            if (lessonData.getIs_all_open() == 1L) {
                                if (synchronizer.lessonData!!.getIs_new() == 1L) {
                                    AppConfig.longOne = synchronizer.lessonData!!.getTopic_month()
                                    AppConfig.longTwo = synchronizer.lessonData!!.getTopic_week()
                                    AppConfig.emptyText = listFilter
                                }
                            } else {
                                if (synchronizer.lessonData!!.getTopic_enable() == 1L) {
                                    AppConfig.longOne = synchronizer.lessonData!!.getTopic_month()
                                    AppConfig.longTwo = synchronizer.lessonData!!.getTopic_week()
                                    AppConfig.emptyText = listFilter
                                    AppLog.logInfo("mCurrentLesson s_start  : " + lessonData.getS_start())
                                    AppLog.logInfo("mCurrentLesson s_end  : " + lessonData.getS_end())
                                    AppLog.logInfo("mCurrentLesson nowdate  : " + rTurn.getData().getNowDate())
                                    AppLog.logInfo("mCurrentLessonData week : " + synchronizer.lessonData!!.getTopic_week())
                                    AppLog.logInfo("mCurrentLessonData month : " + synchronizer.lessonData!!.getTopic_month())
                                }
                            }
                        }

                        try {
                            // The last field stores the caller's emptyDataCheck, with
                            // AppConfig.emptyLabel substituted when it is empty. It is not the
                            // levelCode substitution that may have been sent in the request.
                            val lessonAlphaIvy = LessonAlphaIvy(
                                AppConfig.user.getUserID(),
                                lessonData.getG_seq(),
                                lessonData.getTopic_code(),
                                levelCode,
                                topicWeek,
                                listFilter,
                                topicMonth,
                                lessonData.getOrder_seq(),
                                lessonData.getS_start(),
                                lessonData.getS_end(),
                                lessonData.getWk_seq(),
                                lessonData.getTopic_enable(),
                                lessonData.getTopic_week(),
                                lessonData.getTopic_month(),
                                lessonData.getIs_new(),
                                lessonData.getIs_all_open(),
                                forceRefresh,
                                includeHidden,
                                if (emptyDataCheck.isEmpty()) AppConfig.emptyLabel else emptyDataCheck
                            )
                            // An exception while storing this lesson is ignored, so its code is
                            // still added to the list and its components are still written.
                            synchronizer.getDatabase().LessonAlphaIvyDao().insertOrUpdate(lessonAlphaIvy)
                        } catch (e: Exception) {
                        }

                        // Adds every lesson's code, visible or not, in response order. Codes "A"
                        // then "B" give "A,B". Repeated codes are not removed.
                        cList = if (cList.isNotEmpty()) {
                            cList + "," + lessonData.getTopic_code()
                        } else {
                            lessonData.getTopic_code()
                        }

                        // These writes are not inside a try. An exception here leaves the async
                        // block and is rethrown by await out of invoke.
                        for (componentData in lessonData.getComDataList()) {
                            synchronizer.getDatabase().LessonComponentAlphaIvyDao().insertOrUpdate(
                                LessonComponentAlphaIvy(
                                    AppConfig.user.getUserID(),
                                    topicMonth,
                                    levelCode,
                                    topicWeek,
                                    listFilter,
                                    lessonData.getG_seq(),
                                    lessonData.getTopic_code(),
                                    lessonData.getOrder_seq(),
                                    componentData.getCom_id(),
                                    componentData.getCom_nm(),
                                    componentData.getCom_order_seq(),
                                    componentData.getSubmit_YN(),
                                    componentData.getSubmit_seq().toLong(),
                                    componentData.getSubmit_date(),
                                    componentData.getLast_grade(),
                                    componentData.getLast_score(),
                                    componentData.getIs_out_completed(),
                                    forceRefresh,
                                    includeHidden
                                )
                            )
                            // Each study page is stored under its lesson and component ids.
                            // forceRefresh and includeHidden are copied into the row's flag
                            // fields.
                            for (studyData in componentData.getStudyData()) {
                                synchronizer.getDatabase().StudyDataNewAlphaIvyDao().insertOrUpdate(
                                    StudyDataNewAlphaIvy(
                                        AppConfig.user.getUserID(),
                                        lessonData.getG_seq(),
                                        componentData.getCom_id(),
                                        componentData.getCom_nm(),
                                        componentData.getCom_order_seq(),
                                        studyData.getStudy_code(),
                                        studyData.getPage_order_seq(),
                                        studyData.getText_data(),
                                        studyData.getAudio_data(),
                                        is_student = studyData.getIs_student(),
                                        syl_is_ivy = forceRefresh,
                                        syl_is_alpha = includeHidden,
                                    )
                                )
                            }
                        }
                    }
                }
            }
            cList
        }.await()


        if (codeList == null) {
            return null
        }

        AppLog.logInfo("순서 7 codeList : $codeList")



        // A schedule with no lessons returns null, the same result as a failed request, and no
        // step request is made.
        if (codeList.isEmpty()) {
            return null
        }

        // Both catches log the exception and return null. A timeout is treated the same as any
        // other failure.
        val responseStepList = scope.async(synchronizer.dispatcher) {
            try {
                val brabezoAI = APIClient.getClient(30 * 1000, 3).create(
                    BrabezoAI::class.java
                )
                // All topic codes go in a single request as one comma-separated string.
                return@async brabezoAI.stepList(codeList).execute()
            } catch (e: SocketTimeoutException) {
                AppLog.logException(e)
                null
            } catch (e: Exception) {
                AppLog.logException(e)
                null
            }
        }.await()

        if (responseStepList == null) {
            return null
        }

        AppLog.logInfo("순서 8")

        // The returned message is only ever a default ResponseMessage. It is returned even when
        // the step response is unsuccessful or has no body, in which case nothing is written.
        val responseMessage = scope.async(synchronizer.dispatcher) {
            val responseMessage = ResponseMessage()
            if (responseStepList.isSuccessful()) {
                // Steps are flattened lesson by lesson, keeping the server's order.
                val topicStepList: ArrayList<ItemStep> = ArrayList()

                val stepLists = responseStepList.body()
                if (stepLists != null) {
                    for (lesson in stepLists) {
                        AppLog.logInfo("setTopicStepList  lesson :  " + lesson.getLesson())
                        for (step in lesson.getSteps()) {
                            val itemStep = ItemStep()
                            // Each item takes the user id, topic code and lesson from its parent
                            // entry and the rest from the step itself.
                            itemStep.setStd_id(AppConfig.user.getUserID())
                            itemStep.setTopic_code(lesson.getTopic_code())
                            itemStep.setLesson(lesson.getLesson())
                            itemStep.setTopic(step.getTopic())
                            itemStep.setStep_id(step.getId())
                            itemStep.setStep_lesson(step.getLesson())
                            itemStep.setStep_track(step.getTrack())
                            itemStep.setStep(step.getStep())
                            itemStep.setStep_program(step.getProgram())
                            itemStep.setStep_first_utterance(step.getFirst_utterance())
                            itemStep.setStep_image(step.getImage())
                            itemStep.setStep_max_turns(step.getMax_turns())
                            topicStepList.add(itemStep)
                        }
                    }

                    AppLog.logInfo("setStepData : 0 ")

                    AppLog.logInfo("setStepData : 3 ")

                    // Writes one TopicSteps row per collected step, using the same field order in
                    // which the item was filled.
                    for (item in topicStepList) {
                        synchronizer.getDatabase().topicStepsDao().insertOrUpdate(
                            TopicSteps(
                                item.getStd_id(),
                                item.getTopic_code(),
                                item.getLesson(),
                                item.getTopic(),
                                item.getStep_id(),
                                item.getStep_lesson(),
                                item.getStep_track(),
                                item.getStep(),
                                item.getStep_program(),
                                item.getStep_first_utterance(),
                                item.getStep_image(),
                                item.getStep_max_turns()
                            )
                        )
                    }

                    AppLog.logInfo("setStepData : 4 ")

                    AppLog.logInfo("setStepData : 6 ")
                }


            }
            responseMessage
        }.await()


        AppLog.logInfo("순서 9")

        // A non-null result means both requests returned a response. It does not mean any step
        // rows were written.
        return responseMessage
    }
}
