/*
 * Exercises Synchronizer against a local BackendServer, using a plain Application instead of the
 * app's own. setUp starts the server, reads the app info through the client and copies each server
 * URL into AppConfig. login fetches a token and fills AppConfig.user from its JWT claims. Each
 * test then syncs and counts the stored rows for the user in each table, and tearDown closes and
 * clears the static database and stops the server.
 */
package com.brabezo.vena_talk.sync

import app.core.AppConfig
import app.sync.Synchronizer
import backend.BackendServer
import com.auth0.android.jwt.JWT
import com.brabezo.vena_talk.database.AppDatabase
import com.brabezo.vena_talk.gateway.APIClient
import com.brabezo.vena_talk.gateway.BrabezoAPI
import com.brabezo.vena_talk.gateway.BrabezoCDIDown
import com.brabezo.vena_talk.gateway.GatewayResult
import com.brabezo.vena_talk.gateway.response.ResponseMessage
import com.brabezo.vena_talk.model.ItemUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The sync job against the stand-in backend: URLs from update.json as CheckAppInfo sets them, a
 * login stored as DoLogin stores it, then Synchronizer.synchronize() off the main thread.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SyncTest {
    private lateinit var server: BackendServer
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = AppDatabase.getInstance(app)

    /**
     * The block runs on an IO thread, and the caller waits for its result.
     */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    @Before
    fun setUp() {
        server = BackendServer.start()
        AppConfig.storageUrl = server.url()
        // The app-info answer holds url_info, and every base URL below is read from it.
        val urls = io { APIClient.getClient(4).create(BrabezoCDIDown::class.java).appInfo.execute().body()!!.url_info }
        AppConfig.apiBaseUrl = urls.getUrl_real_api_server()
        AppConfig.restBaseUrl = urls.getUrl_real_rest_server()
        AppConfig.japanApiUrl = urls.getUrl_real_global_api_server()
        AppConfig.japanRestUrl = urls.getUrl_real_global_rest_server()
        AppConfig.sttRestUrl = urls.getUrl_real_stt_server()
        AppConfig.bachApiUrl = urls.getUrl_real_ai_server()
        AppConfig.directoryUrl = urls.getUrl_file_log_server()
    }

    @After
    fun tearDown() {
        db.close()
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        server.stop()
    }

    private fun login(id: String, password: String) {
        // The token is the data field of the login answer.
        val token = io {
            APIClient.getClient(1).create(BrabezoAPI::class.java)
                .login("API_USER_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER", id, password).execute().body()!!.data
        }
        AppConfig.user = ItemUser()
        AppConfig.user.user_login_token = token
        // The user ID comes from the member_id claim and the user name from the member_name claim,
        // so the token must carry both.
        AppConfig.user.user_id = JWT(token).getClaim("member_id").asString()
        AppConfig.user.user_name = JWT(token).getClaim("member_name").asString()
    }

    /**
     * When the server gives no answer at all, synchronize returns null.
     */
    private fun sync(): ResponseMessage? = io { Synchronizer(app).synchronize() }

    private fun count(table: String, user: Long) = io {
        // Rows are counted per learner using the std_id column, with the ID passed as a bound
        // argument.
        db.query("SELECT COUNT(*) FROM $table WHERE std_id = ?", arrayOf<Any>(user)).use { it.moveToFirst(); it.getInt(0) }
    }

    private val tables = listOf("User", "LessonAlphaIvy", "LessonComponentAlphaIvy", "StudyDataNewAlphaIvy", "TopicSteps")

    @Test
    fun syncFillsTheTablesWithTheUsersDataAndASecondSyncUpdatesThem() {
        login("student2", "abcd5678")
        val id = AppConfig.user.userID
        assertEquals(GatewayResult.OK.toString(), sync()!!.result)

        val user = io { db.userDao().userData(id.toString())!! }
        assertEquals(listOf("Joon Park", "Joon", "joon.png", "", "Local Branch"),
            listOf(user.std_name, user.std_nickname, user.spto_name, user.std_image, user.brch_eng_name))
        assertEquals(listOf("SEED1", "SPROUT1"), AppConfig.user.levelData.map { it.lv_cd })
        // student2 has both levels: SEED1's topics from listNew (started only), SPROUT1's from listWithAlpha (all)
        val codes = io { db.LessonAlphaIvyDao().TopicListDataAll(id.toString()).map { it.topic_code } }
        assertEquals(setOf("FOOD01", "HOBBY01", "TRAVEL01", "WEATHER01", "SCHOOL01"), codes.toSet())
        // Every topic stores three components and three steps.
        assertEquals(codes.size * 3, count("LessonComponentAlphaIvy", id))
        assertEquals(codes.size * 3, count("TopicSteps", id))
        val pages = io { db.StudyDataNewAlphaIvyDao().studyData(id.toString(), 11, 111, true, false) }
        assertEquals(listOf("I like pizza very much.", "I like pizza very much."), pages.take(2).map { it.text_data })
        assertTrue(pages.first().audio_data.startsWith("audio/FOOD01/1/"))
        val before = tables.map { count(it, id) }

        // is_intro_show is set locally before the second sync, which must keep that value.
        io { db.userDao().insertOrUpdate(user.copy(is_intro_show = 1)) }
        assertEquals(GatewayResult.OK.toString(), sync()!!.result)
        // The counts stay the same, so a second sync updates the existing rows and adds no copies.
        assertEquals(before, tables.map { count(it, id) })
        assertEquals(1L, io { db.userDao().userData(id.toString())!!.is_intro_show })
    }

    @Test
    fun eachUserGetsOnlyTheirOwnLevels() {
        login("student1", "pass1234")
        assertEquals(GatewayResult.OK.toString(), sync()!!.result)
        val codes = io { db.LessonAlphaIvyDao().TopicListDataAll(AppConfig.user.userID.toString()).map { it.topic_code } }
        assertEquals(listOf("FOOD01", "HOBBY01"), codes.sorted())
    }

    @Test
    fun aFailingAnswerGivesTheErrorCodeAndKeepsTheStoredData() {
        login("student1", "pass1234")
        val id = AppConfig.user.userID
        sync()
        val before = tables.map { count(it, id) }
        server.failPath("/ai/member", 200, "ER0003")
        // The sync fails with ER0003, and the rows already stored are left as they were.
        sync()!!.let { assertEquals(listOf("FAIL", "ER0003"), listOf(it.result, it.msg)) }
        assertEquals(before, tables.map { count(it, id) })

        server.failPath("/ai/member", 0)
        AppConfig.user.user_login_token = "not.a.token"
        // A token that cannot be parsed makes the sync fail with ER0001.
        sync()!!.let { assertEquals(listOf("FAIL", "ER0001"), listOf(it.result, it.msg)) }
        server.stop()
        // With the server stopped, sync returns null.
        assertEquals(null, sync())
    }
}
