/*
 * Runs a full data refresh. It fetches the member profile, copies it into AppConfig.user and the
 * local user table, then empties and rebuilds the lesson tables with one job per level entry, and
 * ends with a background sync task. synchronize() blocks its caller with runBlocking and moves
 * network and database steps onto the IO dispatcher. It returns null when the member call throws,
 * and otherwise a message whose result is OK only when the server reported OK. The database opens
 * lazily, and the jobs receive this instance as their owner.
 */
package app.sync

import android.content.Context
import app.core.AppConfig
import app.core.PrefsHelper
import app.fileutil.AppLog
import com.brabezo.vena_talk.database.AppDatabase
import com.brabezo.vena_talk.database.entity.User
import com.brabezo.vena_talk.gateway.APIClient
import com.brabezo.vena_talk.gateway.BrabezoRest
import com.brabezo.vena_talk.gateway.GatewayResult
import com.brabezo.vena_talk.gateway.response.ResponseMemberInfo
import com.brabezo.vena_talk.gateway.response.ResponseMessage
import com.brabezo.vena_talk.gateway.response.ResponseTopicListNew
import com.brabezo.vena_talk.model.ItemUserLevelData
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import retrofit2.Response

/**
 * The context opens the database and preferences, and collaborators reach it through their owner
 * reference.
 */
class Synchronizer(var context: Context) {
    val client: CoroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * This IO dispatcher is shared with helpers that get this synchronizer, such as
     * StudySubmitUpload, so their blocking calls run off the caller's thread.
     */
    val dispatcher = Dispatchers.IO

    init {
        // Called only for its side effect of setting up the preferences singleton with this
        // context; the returned instance is discarded.
        PrefsHelper.getInstance(context)
    }

    /**
     * Lazy, so the database opens only when a sync step first uses it; every later call returns
     * the same instance.
     */
    private val database: Lazy<AppDatabase> = lazy {AppDatabase.getInstance(context)}
    fun getDatabase() = database.value

    var lessonData: ResponseTopicListNew.data.lesson_data? = null

    /**
     * 싱크 시작
     */
    fun synchronize(): ResponseMessage? {
        // The caller stays blocked until every step has finished, including each level job and the
        // background task.
        return runBlocking {
            lessonData = null
            // Any exception, including a network failure, becomes null here, which makes the check
            // below end the run with null instead of a FAIL message.
            val memberCall: Response<ResponseMemberInfo>? = async(dispatcher) {
                // 멤버 정보
                val rest = APIClient.getClient(30000, 2).create(BrabezoRest::class.java)
                try {
                    rest.memberinfo(AppConfig.getAgentString(), AppConfig.user.user_login_token, "aispeaking").execute()
                } catch (e: Exception) {
                    AppLog.logException(e)
                    null
                }
            }.await()

            // 콜이 실패했다면 여기서 종료
            if (memberCall == null) {
                return@runBlocking null
            }

            // The result is FAIL when the status is non-2xx or the result field isn't OK.
            // Uppercasing with Locale.ROOT keeps that comparison independent of the device locale,
            // so a server "ok" is compared as "OK".
            val istr: ResponseMessage =  async(dispatcher) {
                // 최초 멤버 정보를 받아 옵니다.
                var istr = ResponseMessage()
                if (memberCall.isSuccessful) {
                    if (GatewayResult.OK.toString() == memberCall.body()!!.result.uppercase(Locale.ROOT)) {
                        val body = memberCall.body()
                        if (body != null) {
                            AppConfig.user.user_name = (body.getData().stdName)
                            AppConfig.user.user_nick = (body.getData().stdNickname)

                            AppConfig.user.user_image_name = (body.getData().sptoName)
                            AppConfig.user.user_image_url = (body.getData().stdImage)
                            AppConfig.user.user_brand_display = (body.getData().brchEngName)

                            // 데이터체크
                            var introCheck = 0L
                            val userID = AppConfig.user.userID
                            val user_name = AppConfig.user.user_name
                            val user_nick = AppConfig.user.user_nick
                            val user_image_url = AppConfig.user.user_image_url
                            val user_image_name = AppConfig.user.user_image_name
                            val user_brand_display = AppConfig.user.user_brand_display
                            try {
                                // 과거것을 읽어서...
                                val currentUserObj = getDatabase().userDao().userData(userID.toString())
                                if (currentUserObj != null) {
                                    if (currentUserObj.is_intro_show == 1L) introCheck = 1L
                                } else {
                                    // 없으면 인트로 재생
                                    introCheck = 0L
                                }
                                getDatabase().userDao().insertOrUpdate(User(userID, user_name, user_nick, user_image_name, user_image_url, user_brand_display, introCheck.toLong()))
                            } catch (e: Exception) {
                                // A database failure is only logged; the profile fields copied
                                // above stay set in memory and the sync goes on.
                                AppLog.logException(e)
                            }

                            /// current  기수 정보를 받아옵니다.
                            val info = AppConfig.user
                            // Each server level entry is copied field by field into a new list,
                            // which then replaces user_level_data as a whole.
                            val levelData = body.data.levelData
                            val levelDataLocal: ArrayList<ItemUserLevelData> = ArrayList<ItemUserLevelData>()

                            for (i in levelData.indices) {
                                val itemUserLevelData = ItemUserLevelData()
                                itemUserLevelData.sem_id = levelData[i].getSem_id() // 기수코드
                                itemUserLevelData.sem_eng_nm = levelData[i].sem_eng_nm // 기수명
                                itemUserLevelData.sem_pos = levelData[i].sem_pos // 기수순번
                                itemUserLevelData.track_title = levelData[i].track_title // 영문브랜드이름
                                itemUserLevelData.track_typecode = levelData[i].track_typecode // 트랙코드
                                itemUserLevelData.top_cors_id = levelData[i].getTop_cors_id() // 토픽 과정 아이디
                                itemUserLevelData.prog = levelData[i].prog // 진도구간
                                itemUserLevelData.lv_cd = levelData[i].lv_cd // 레벨코드
                                itemUserLevelData.lv_nm = levelData[i].lv_nm // 레벨이름
                                itemUserLevelData.lv_grp = levelData[i].lv_grp // 그룹코드
                                itemUserLevelData.is_all_open = levelData[i].all_open

                                itemUserLevelData.syl_is_ivy = levelData[i].syl_is_ivy
                                itemUserLevelData.syl_is_alpha = levelData[i].syl_is_alpha
                                itemUserLevelData.track_type_code = levelData[i].track_type_code

                                AppLog.logInfo("ConstClassInfo - syl_is_ivy : ${levelData[i].syl_is_ivy}")
                                AppLog.logInfo("ConstClassInfo - syl_is_alpha : ${levelData[i].syl_is_alpha}")
                                AppLog.logInfo("ConstClassInfo - track_type_code : ${levelData[i].track_type_code}")

                                // 리스트에 계속 추가하여 넣습니다.
                                levelDataLocal.add(itemUserLevelData)
                            }
                            info.user_level_data = levelDataLocal
                            // The result is stored uppercased, so the OK check after this block
                            // matches whatever case the server used.
                            istr.result = memberCall.body()!!.result.uppercase(Locale.ROOT)
                            istr.msg = memberCall.body()!!.msg
                            AppLog.logInfo("doLogin - TopicList  : " + istr.result)
                        } else {
                            istr.result = GatewayResult.FAIL.toString()
                            istr.msg = memberCall.body()!!.msg
                        }
                    } else {
                        istr.result = GatewayResult.FAIL.toString()
                        istr.msg = memberCall.body()!!.msg
                    }
                } else {
                    // For a non-2xx status only FAIL is set, with no message.
                    istr.result = GatewayResult.FAIL.toString()
                }

                istr
            }.await()

            // Only a successful member fetch clears and rebuilds the lesson data; on FAIL the
            // existing tables are left as they are.
            if (istr.result == GatewayResult.OK.toString()) {
                // 기수 리스트 처리
                val levelData = AppConfig.user.levelData

                // All six lesson and study tables are emptied before the loop refills them, so a
                // level whose job fails ends up with no rows rather than old ones.
                getDatabase().lessonDao().AllDelete()
                getDatabase().studyDataDao().AllDelete()
                getDatabase().topicStepsDao().AllDelete()

                getDatabase().LessonAlphaIvyDao().AllDelete()
                getDatabase().StudyDataNewAlphaIvyDao().AllDelete()
                getDatabase().LessonComponentAlphaIvyDao().AllDelete()

                AppConfig.longOne = 1L
                AppConfig.longTwo = 1L
                AppConfig.emptyText = ""
                AppConfig.currentText = ""

                // One job runs to completion per level entry, one after another. An exception from
                // one entry is swallowed, so with three levels where the second throws, the first
                // and third are still stored.
                for (sub in levelData) {
                    try {
                        val semID = sub.sem_id // 기수 코드입니다.
                        val track_type_code = sub.track_typecode // 트랙 코드
                        val topCorsID = sub.top_cors_id // 과목 코드 입니다.
                        val levelCord = sub.lv_cd
                        val alphaIs = sub.syl_is_alpha
                        val ivyIs = sub.syl_is_ivy
                        val trackTypeCode = sub.track_type_code

                        val job = SyncTopicScheduleJob(this@Synchronizer, semID, track_type_code, topCorsID, levelCord, alphaIs, ivyIs, trackTypeCode)
                        var currentMessage = runBlocking { job.invoke(this) }
                    } catch (e: java.lang.Exception) {
                        // 실패한 항목은 건너뜁니다.
                    }
                }

                // The background task starts only after every level job has returned, and
                // synchronize() waits for it before returning.
                async(dispatcher) {
                    // 백그라운드 동기화를 실행 시킵니다.
                    runBlocking { BackgroundSyncTask(this@Synchronizer).invoke(this) }
                }.await()
            }

            // On success this holds the server's uppercased result and message; the outcomes of
            // the level jobs do not change it.
            return@runBlocking istr
        }
    }

}
