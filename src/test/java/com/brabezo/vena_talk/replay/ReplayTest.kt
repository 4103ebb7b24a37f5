/*
 * Drives the app under Robolectric to check the Replay screen and the Summary screen. setUp hooks
 * the shadow media player so that every data source the app plays is URL-decoded and appended to
 * played, and closeDatabase closes the app's static database and clears it after each test. The
 * helpers build each path in turn: toHome logs in and passes Intro, submit posts a finished step
 * straight to the server, freeTalk plays a whole free-talk step and ends back on Home, and
 * openReplay opens a topic from the Best tab and waits until its chat rows are filled. The tests
 * then check what the chat holds, what was fetched and the order of what was played.
 */
package com.brabezo.vena_talk.replay

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.brabezo.vena_talk.AppDriver
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.activity.HomeActivity
import com.brabezo.vena_talk.activity.IntroActivity
import com.brabezo.vena_talk.activity.ReplayActivity
import com.brabezo.vena_talk.activity.SummaryActivity
import com.brabezo.vena_talk.database.AppDatabase
import com.brabezo.vena_talk.lesson.LessonFixture
import com.brabezo.vena_talk.view.ChattingView
import com.brabezo.vena_talk.view.ClassRoomBottomView
import com.google.android.material.bottomnavigation.BottomNavigationView
import dialog.ConfirmDialog
import dialog.ConnectionAlertDialog
import dialog.FreeTalkCompletedDialog
import dialog.SummaryReportDialog
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Replay from Home's Best tab and the Summary screen, each reached from the launcher against the
 * stand-in backend (student1 talks through the free talk of "My Favourite Food"; student2 has
 * finished the free talk of "A Trip Abroad", TRAVEL01, com_id 213).
 */
@RunWith(RobolectricTestRunner::class)
class ReplayTest : LessonFixture() {
    /** What the media player was given to play, in order (Polly URLs decoded, local files as file://). */
    private val played = CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        // DataSource keeps its source string in a private field, so reflection is used to read it;
        // the field handle is made once and reused for every clip.
        val source = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }
        // The provider runs each time the shadow player is given a data source, so played grows in
        // the same order the app asks for clips.
        ShadowMediaPlayer.setMediaInfoProvider {
            // Decoding turns percent-escaped text back into plain words, so the tests can compare
            // it with the lines as written; a local file path has no escapes and passes through
            // unchanged.
            played.add(URLDecoder.decode(source.get(it) as String, "UTF-8"))
            // Robolectric's MediaInfo takes a duration and a preparation delay, so every clip
            // lasts 500 ms and is ready at once.
            ShadowMediaPlayer.MediaInfo(500, 0)
        }
    }

    @After
    fun closeDatabase() {
        // The database is a static of the app: a later test's Robolectric app gets its own.
        AppDatabase.getInstance(driver.app).close()
        // Clearing INSTANCE makes the next getInstance build a new database instead of returning
        // the closed one.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Launcher, login, then Intro's button when Intro shows (only the first login in a test JVM:
     * the app keeps that it was seen in a static): ends on Home once the sync has stored the lessons.
     */
    private fun toHome(): HomeActivity {
        // Permissions are granted before launch, so the start screen does not stop to ask for
        // them.
        driver.grantPermissions()
        driver.launch()
        // login returns the screen it ends on, and Intro's button is pressed only when that screen
        // is Intro.
        if (driver.login("student2", "abcd5678") is IntroActivity) {
            driver.current.findViewById<View>(R.id.intro_button).performClick()
            driver.follow()
        }
        // The cast throws if Intro or the sync leads anywhere other than Home, and the test fails
        // at that point.
        return driver.current as HomeActivity
    }

    /** The server is told of a finished step as the app's study submit tells it. */
    private fun submit(comId: Long, score: Int) {
        // The json part carries com_id as a quoted string, and upFile is a JSON log file holding
        // total_score; for example, submit(213, 85) sends com_id "213" and total_score 85.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("json", "{\"com_id\":\"$comId\"}")
            .addFormDataPart("upFile", "log.json", RequestBody.create(MediaType.parse("application/json"), "{\"total_score\":$score}"))
            .build()
        // The header carries the token the server issues for student2, so the step is recorded for
        // that learner.
        val request = Request.Builder().url(driver.server.url() + "ai/study/submit")
            .header("X-Auth", driver.server.tokenFor("student2")).post(body).build()
        // use closes the response, and check throws IllegalStateException on any non-2xx answer,
        // so a refused submit fails the test before any screen is checked.
        OkHttpClient().newCall(request).execute().use { check(it.isSuccessful) }
    }

    /**
     * Step 3 of the first topic from its step button: the learner answers, hears the bot's reply, stays
     * on past the fewest turns, answers again, then ends with the summary report and is back on Home.
     */
    private fun freeTalk(first: String, reply: String, second: String): HomeActivity {
        val a = startLesson()
        toFreeTalk(a)
        speak(a, first)
        // driver.until reports whether the condition came true, so each assertTrue waits for an
        // asynchronous step of the app and fails if that step never happens.
        assertTrue(driver.until { shown(a, reply) })
        // Pressing back before enough turns brings up the stop confirm; its second button closes
        // it, and the talk goes on.
        a.onBackPressed()
        assertTrue(driver.until { dialogShows(a.getString(R.string.alert_stop_max_turn_top)) })
        (driver.latestDialog() as ConfirmDialog).secondButton.performClick()
        speak(a, second)
        assertTrue(driver.until { driver.latestDialog() is FreeTalkCompletedDialog })
        (driver.latestDialog() as FreeTalkCompletedDialog).continueButton.performClick()
        // Back is pressed only after the bottom view's recordState reaches 2000, which the
        // continue button leads to.
        assertTrue(driver.until { a.findViewById<ClassRoomBottomView>(R.id.bottom_layout).recordState == 2000 })
        a.onBackPressed()
        // This time back asks whether to end, and the first button ends the step and opens the
        // summary report.
        assertTrue(driver.until { dialogShows(a.getString(R.string.alert_end_top)) })
        (driver.latestDialog() as ConfirmDialog).firstButton.performClick()
        assertTrue(driver.until { driver.latestDialog() is SummaryReportDialog && dialogShows("Pronunciation") })
        // The submit request is awaited separately from the report, because the request can reach
        // the server after the dialog has shown.
        assertTrue(driver.until { driver.server.requests().any { it.contains("/ai/study/submit") } })
        driver.latestDialog()!!.findViewById<View>(R.id.close_button).performClick()
        driver.follow()
        assertTrue(driver.until { a.isFinishing })
        // Once the lesson screen is finishing, driver.back returns the screen underneath it, and
        // the cast requires that screen to be Home.
        return driver.back() as HomeActivity
    }

    /** Home's Best tab, then the topic's row: ReplayActivity with its chat filled. */
    private fun openReplay(home: HomeActivity, rows: Int, topic: String = "A Trip Abroad"): ReplayActivity {
        // Setting selectedItemId fires the navigation listener just as a tap would; follow then
        // lets the tab's content settle.
        home.findViewById<BottomNavigationView>(R.id.main_navigation_view).selectedItemId = R.id.navigation_best
        driver.follow()
        val list = home.findViewById<View>(R.id.best_layout).findViewById<RecyclerView>(R.id.recycler_view)
        // Only rows that are laid out are children of the list, and first throws
        // NoSuchElementException when no visible row shows the topic.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { topic in AppDriver.texts(it) }
        row.findViewById<View>(R.id.best_topic_item).performClick()
        val replay = driver.follow() as ReplayActivity
        val chat = replay.findViewById<ChattingView>(R.id.chatting_view)
        // Messages are keyed by row index as a string, so with rows = 5 the last key is "4"; once
        // that key exists, the chat is full.
        assertTrue(driver.until { chat.getMessages("${rows - 1}") != null })
        driver.follow()
        return replay
    }

    /**
     * Each recording fetched from speech-to-text storage adds one GET request on this path.
     */
    private fun fetched() = driver.server.requests().filter { it.startsWith("GET /nfs/stt_rest_server/") }

    @Test
    fun replayFillsTheChatAndPlaysEveryMessageThenTheLearnersOwn() {
        val said = listOf("My grandma made soup", "I want chicken")
        val lines = listOf("Tell me about a meal with your family.", said[0],
            "A meal with your Grandma sounds lovely. What would you like to eat tomorrow?", said[1],
            "Chicken tomorrow? Good choice! Well done! You finished this step.")
        // The first answer is spoken in lower case, but lines holds said[0] as written, so the
        // chat check requires the capitalised form.
        val home = freeTalk(said[0].lowercase(), lines[2], said[1])
        val replay = openReplay(home, 5, "My Favourite Food")
        val chat = replay.findViewById<ChattingView>(R.id.chatting_view)
        // The bot's lines with the learner's own between them, as they were said.
        assertEquals(lines, (0..4).map { chat.getMessages("$it")!!.text })
        // The learner's recordings, kept by the speech-to-text side, were fetched from the storage server.
        assertEquals(2, fetched().size)
        val audio = listOf(1, 3).map { chat.getMessages("$it")!!.audio }
        // Each recording must exist as a file, and its bytes must contain the words spoken,
        // ignoring case. The bytes are read as ISO-8859-1 so that every byte maps to exactly one
        // character.
        for ((i, f) in audio.map(::File).withIndex()) assertTrue(f.path, f.isFile && String(f.readBytes(), Charsets.ISO_8859_1).contains(said[i], ignoreCase = true))

        val all = replay.findViewById<View>(R.id.button_all_replay)
        played.clear()
        all.performClick()
        // Five clips play: three bot lines and two recordings. The button's selection clears when
        // playback ends.
        assertTrue(driver.until { played.size == 5 && !all.isSelected })
        // The bot's clips are speech URLs, and the decoded text of each holds its line between the
        // markup's closing > and opening <.
        for (i in listOf(0, 2, 4)) assertTrue(played[i], played[i].contains(">${lines[i]}<"))
        // Recordings are handed to the player as "file:" followed by the stored path.
        val mineFiles = audio.map { "file:$it" }
        assertEquals(mineFiles, listOf(played[1], played[3]))

        val mine = replay.findViewById<View>(R.id.button_my_replay)
        played.clear()
        mine.performClick()
        assertTrue(driver.until { mine.isSelected })
        // The button is selected while playback runs. Waiting first for it to be selected and then
        // for it to clear keeps the check from passing before playback has begun.
        assertTrue(driver.until { !mine.isSelected })
        assertEquals(mineFiles, played)

        // Back on Home and in again: the audio is on the device now and is not fetched again.
        replay.onBackPressed()
        // Back closed the replay screen, so its controller is dropped from the driver's list
        // before Home opens the replay again.
        driver.controllers.removeAt(driver.controllers.size - 1)
        openReplay(home, 5, "My Favourite Food")
        // The count stays at 2, because the second visit reuses the recordings stored by the
        // first.
        assertEquals(2, fetched().size)
    }

    @Test
    fun offlineReplayTabGivesTheConnectionAlertAndPlaysNothing() {
        // The finished step is submitted first, so the Best tab has the topic "A Trip Abroad" to
        // list, with its 2 rows.
        submit(213, 85)
        val replay = openReplay(toHome(), 2)
        val cm = shadowOf(driver.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Both Wi-Fi and mobile are marked DISCONNECTED, so no network type reports a connection.
        for (type in listOf(ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE)) {
            cm.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED))
        }
        played.clear()
        for (button in listOf(R.id.button_all_replay, R.id.button_my_replay)) {
            // alertDialog is cleared before each click, so the identity check proves that this
            // click created the alert.
            replay.alertDialog = null
            replay.findViewById<View>(button).performClick()
            driver.follow()
            val alert = driver.latestDialog()
            assertTrue(alert is ConnectionAlertDialog && alert.isShowing && alert === replay.alertDialog)
            assertTrue(AppDriver.texts(alert!!.window!!.decorView).contains(replay.getString(R.string.alert_connection_is_lost)))
            // The button stays unselected because no playback started.
            assertFalse(replay.findViewById<View>(button).isSelected)
            alert.dismiss()
            driver.follow()
        }
        assertEquals(emptyList<String>(), played)
    }

    @Test
    fun summaryScreenShowsItsLayoutAndLogsTheStarScoreOfItsSentences() {
        toHome()
        // The screen is started with a bare intent that carries no extras.
        val summary = driver.start(Intent(driver.app, SummaryActivity::class.java)) as SummaryActivity
        assertTrue(summary.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) is FrameLayout)
        assertEquals(50, summary.sentences.size)
        // The average is the sum divided by the sentence count, using integer division. An average
        // of 0 gives level 0, 1 to 2 gives 1, 3 to 5 gives 2, and anything higher gives 3. For
        // example, a sum of 150 over 50 sentences averages 3, which is level 2.
        fun level(sum: Int): Int { val v = sum / summary.sentences.size; return if (v == 0) 0 else if (v <= 2) 1 else if (v <= 5) 2 else 3 }
        val stars = level(summary.sentences.sumOf { it.fluency }) + level(summary.sentences.sumOf { it.accuracy }) +
                level(summary.sentences.sumOf { it.relevance })
        val logged = ShadowLog.getLogs().map { it.msg }.filter { it.contains("get score : ") }
        assertEquals(1, logged.size)
        // endsWith lets the check ignore whatever text comes before the score in the log message.
        assertTrue(logged[0], logged[0].endsWith("get score : $stars"))
    }
}
