/*
 * Drives the home screen end to end under Robolectric against the local BackendServer. Each test
 * logs in through the launcher, passes the intro on a first login and lands on HomeActivity.
 * Helpers switch bottom-navigation tabs, read a view's visible texts, capture the next activity
 * intent without starting it, seed study results straight on the server before login, and catch
 * the app's process exit. The tests check the topic, best, progress and setting tabs, starting a
 * topic with its network check, and the refresh with its retry dialog, often by counting the
 * requests the server saw.
 */
package com.brabezo.vena_talk.home

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.Switch
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.core.AppConfig
import com.brabezo.vena_talk.AppDriver
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.activity.ClassRoomActivity
import com.brabezo.vena_talk.activity.HomeActivity
import com.brabezo.vena_talk.activity.IntroActivity
import com.brabezo.vena_talk.activity.ReplayActivity
import com.brabezo.vena_talk.activity.WebViewActivity
import com.brabezo.vena_talk.layout.ChartLayout
import com.github.mikephil.charting.charts.RadarChart
import com.google.android.material.bottomnavigation.BottomNavigationView
import dialog.ConfirmDialog
import dialog.ConnectionAlertDialog
import dialog.SelectListDialog
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** The home screen's jobs, reached from the launcher: login, the intro's button, then Home. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * JUnit builds a new instance for each test, so every test has its own driver and server.
     */
    private val driver = AppDriver()

    /**
     * Stops the server even when the test fails.
     */
    @After
    fun tearDown() = driver.stop()

    /** Launcher -> login as student2 -> (first login) Intro's button -> Home. */
    private fun home(): HomeActivity {
        // Granted before launch, so the app starts with every permission its manifest requests.
        driver.grantPermissions()
        driver.launch()
        val screen = driver.login("student2", "abcd5678")
        // The intro appears only on a first login; otherwise the login already led past it.
        if (screen is IntroActivity) screen.findViewById<View>(R.id.intro_button).performClick()
        val home = driver.follow()
        // On failure, the message lists every screen the driver reached.
        assertTrue(driver.screens.joinToString("\n"), home is HomeActivity)
        return home as HomeActivity
    }

    private fun tab(home: HomeActivity, item: Int) {
        // Setting selectedItemId fires the navigation listener as a tap would.
        home.findViewById<BottomNavigationView>(R.id.main_navigation_view).selectedItemId = item
        driver.follow(5000)
    }

    private fun shown(v: View) = AppDriver.texts(v).joinToString(" | ")

    /** What the app starts next, without running it (the lesson and replay screens are not driven here). */
    private fun nextStarted(): Intent? {
        // peek leaves the intent queued and the next read takes it, so each call returns the next
        // intent only once.
        driver.until(5000) { shadowOf(driver.app).peekNextStartedActivity() != null }
        return shadowOf(driver.app).nextStartedActivity
    }

    /** A study of TRAVEL01 kept by the server: a chat log of step 2 and a submit of step 3 scoring 85 (grade A). */
    private fun seedStudiedTopic() {
        // Seeding must run before home(), so the app finds this study when it loads after login.
        val client = OkHttpClient()
        val json = MediaType.parse("application/json")
        // The continue call leaves a chat log for the session on the server.
        client.newCall(Request.Builder().url(driver.server.url() + "api/brabezo/v2/continue").post(RequestBody.create(json,
            """{"tree_id":"212","prev_bot_cid":"212.0.0","user_utterance":"I want to visit london by plane","student_id":"1002","session_id":"s1"}""")).build()).execute().close()
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("json", """{"com_id":"213","g_seq":"21"}""")
            .addFormDataPart("upFile", "study.json", RequestBody.create(json, """{"total_score":85}""")).build()
        // The submit is authenticated as student2 with the token the server issued for that user.
        client.newCall(Request.Builder().url(driver.server.url() + "ai/study/submit").header("X-Auth", driver.server.tokenFor("student2"))
            .post(body).build()).execute().close()
    }

    /** Runs block; true when the app asked to end the process (restartApp), which is refused so the JVM lives. */
    private fun exits(block: () -> Unit): Boolean {
        var asked = false
        val old = System.getSecurityManager()
        // Only exit is vetoed; every other permission check passes, so app and test code run as
        // usual.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) { asked = true; throw SecurityException("exit $status") }
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkPermission(perm: java.security.Permission, context: Any?) {}
        })
        // The SecurityException from the vetoed exit is swallowed, and the old manager is restored
        // either way.
        try { block() } catch (e: SecurityException) { } finally { System.setSecurityManager(old) }
        return asked
    }

    /**
     * Counts requests by prefix, so a request line that goes on past the log path still counts.
     */
    private fun studyLogs() = driver.server.requests().count { it.startsWith("POST /ai/study/log") }

    @Test
    fun bottomNavigationSwitchesTabsAndBackTwiceLeaves() {
        val home = home()
        val layouts = mapOf(R.id.navigation_progress to R.id.progress_layout, R.id.navigation_best to R.id.best_layout,
            R.id.navigation_setting to R.id.setting_layout, R.id.navigation_topic to R.id.topic_layout)
        for ((item, layout) in layouts) {
            tab(home, item)
            // After each tab switch, exactly one of the four layouts is visible.
            for (other in layouts.values) assertEquals(other == layout, home.findViewById<View>(other).visibility == View.VISIBLE)
        }
        home.onBackPressed()
        driver.tick()
        // The first press only warns with a toast.
        assertEquals(home.getString(R.string.msg_toast_closed), driver.latestToast())
        assertFalse(home.isFinishing)
        // A press after the two-second window counts as a first press again.
        repeat(21) { driver.tick() }
        // The 21 ticks moved the clock 2.1 s, just past the window, so this press only warns
        // again.
        home.onBackPressed()
        assertFalse(home.isFinishing)
        home.onBackPressed()
        // The second press within the window finishes the activity.
        assertTrue(home.isFinishing)
    }

    @Test
    fun topicTabShowsTheMonthsCardsAndTheLevelPopupReloads() {
        val home = home()
        val topic = home.findViewById<View>(R.id.topic_layout)
        val text = shown(topic)
        // The level, month, topic, new badge and several topic cards must all be shown.
        for (part in listOf("Sprout 1", "Month 1", "Topic 1", "A Trip Abroad", "NEW", "Weather Talk", "My School", "Study starts"))
            assertTrue(text, text.contains(part))
        // Every topic of the stand-in falls in month 1: month 2 has no cards.
        topic.findViewById<View>(R.id.month_st02).performClick()
        driver.follow(3000)
        // The pager adapter, not the view's children, shows that month 2 has no pages.
        assertEquals(0, topic.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        // The level popup lists both levels; picking Seed 1 reloads month 1 with that level's topics.
        topic.findViewById<View>(R.id.popupButton).performClick()
        val popup = driver.latestDialog() as SelectListDialog
        // The popup row is picked by its shown text, so list order does not matter.
        val seed = (0 until popup.listLayout.childCount).map { popup.listLayout.getChildAt(it) }.first { shown(it).contains("Seed 1") }
        seed.performClick()
        driver.follow(3000)
        val reloaded = shown(topic)
        // The new level's topics replace the old ones, so A Trip Abroad is gone.
        assertTrue(reloaded, reloaded.contains("My Favourite Food") && reloaded.contains("Hobbies") && !reloaded.contains("A Trip Abroad"))
    }

    @Test
    fun startingATopicOpensTheLessonAndLogsTheStudy() {
        val home = home()
        // Counted before the start, so the log the start sends shows up as exactly one more.
        val logs = studyLogs()
        val pager = home.findViewById<ViewPager>(R.id.viewPager)
        // Only pages the pager has already created are its children; the first card is among them.
        val card = (0 until pager.childCount).map { pager.getChildAt(it) }.first { shown(it).contains("A Trip Abroad") }
        // On a mobile network only (no wifi to report), the lesson starts.
        val network = shadowOf(home.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // A null info means there is no wifi network at all.
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null)
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
        card.findViewById<View>(R.id.startTopic).performClick()
        val lesson = nextStarted()
        assertEquals(ClassRoomActivity::class.java.name, lesson?.component?.className)
        // The extras carry the topic, level, group sequence and step-3 component id that the
        // server defines for TRAVEL01.
        assertEquals("TRAVEL01", lesson!!.getStringExtra("extra_topic_coed"))
        assertEquals("SPROUT1", lesson.getStringExtra("extra_level_code"))
        assertEquals(21L, lesson.getLongExtra("extra_g_seq_id", 0))
        assertEquals(213L, lesson.getLongExtra("extra_step_03_com_id", 0))
        // The study log is posted in the background, so the test waits for it.
        assertTrue(driver.until { studyLogs() == logs + 1 })
        // Offline: the alert and no lesson.
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null)
        card.findViewById<View>(R.id.startTopic).performClick()
        // One second of app time for the alert to show.
        repeat(10) { driver.tick() }
        assertTrue(driver.latestDialog() is ConnectionAlertDialog)
        // null means the tap queued no activity.
        assertEquals(null, shadowOf(driver.app).nextStartedActivity)
    }

    @Test
    fun bestTabListsTheMonthsTopicsAndOpensReplayForAStudiedOne() {
        // Without the seeded submit, every row would be unstudied.
        seedStudiedTopic()
        val home = home()
        tab(home, R.id.navigation_best)
        val list = home.findViewById<View>(R.id.best_layout).findViewById<RecyclerView>(R.id.recycler_view)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        val studied = rows.first { shown(it).contains("A Trip Abroad") }
        // A studied row shows its grade letter and a date in yyyy-MM-dd form.
        assertTrue(shown(studied), shown(studied).contains("A") && Regex("\\d{4}-\\d{2}-\\d{2}").containsMatchIn(shown(studied)))
        studied.findViewById<View>(R.id.best_topic_item).performClick()
        val replay = nextStarted()
        assertEquals(ReplayActivity::class.java.name, replay?.component?.className)
        assertEquals(21L, replay!!.getLongExtra("extra_g_seq_id", 0))
        rows.first { shown(it).contains("Weather Talk") }.findViewById<View>(R.id.best_topic_item).performClick()
        // An unstudied topic is refused with a toast instead of opening replay.
        assertEquals(home.getString(R.string.best_list_can_not_enter), driver.latestToast())
    }

    @Test
    fun progressTabShowsTheReportAndAWeeksChart() {
        seedStudiedTopic()
        val home = home()
        tab(home, R.id.navigation_progress)
        val progress = home.findViewById<View>(R.id.progress_layout)
        val text = shown(progress)
        // The grade legend and the average grade are part of the report.
        assertTrue(text, text.contains("A+ | 90~100") && text.contains("Average grade"))
        assertEquals("A", progress.findViewById<android.widget.TextView>(R.id.best_class_grade).text.toString())
        // The start date uses dots, unlike the dashes on the best tab.
        assertTrue(progress.findViewById<android.widget.TextView>(R.id.start_date).text.matches(Regex("\\d{4}\\.\\d{2}\\.\\d{2}")))
        // Week 1 (TRAVEL01, studied): its five evaluations go to the chart, its grade beside it.
        progress.findViewById<View>(R.id.chart_month01_chart02).performClick()
        progress.findViewById<View>(R.id.chart_month01_chart01).performClick()
        val week1 = progress.findViewById<ChartLayout>(R.id.chart_01)
        assertTrue(progress.findViewById<View>(R.id.chart_month01_chart01).isSelected)
        assertEquals("A", week1.findViewById<android.widget.TextView>(R.id.grade_value).text.toString())
        // Five evaluation scores make five radar entries.
        assertEquals(5, week1.findViewById<RadarChart>(R.id.chart).data!!.dataSets[0].entryCount)
        assertEquals(View.VISIBLE, week1.findViewById<View>(R.id.chart_layout).visibility)
        // Week 2 (not studied): no chart.
        progress.findViewById<View>(R.id.chart_month01_chart02).performClick()
        // An unstudied week swaps the chart for the empty layout inside the same ChartLayout.
        assertEquals(View.VISIBLE, week1.findViewById<View>(R.id.none_layout).visibility)
    }

    @Test
    fun settingTabShowsTheUserAndRunsItsRows() {
        // The server announces 9.0.0 as an optional update before login, so the setting tab sees a
        // newer version.
        driver.server.appUpdate("9.0.0", "optional")
        val home = home()
        val prefs = app.core.PrefsHelper.getInstance(home)
        val savedLanguage = prefs.language
        // The saved language and AppConfig.flag outlive this test, so they are put back even when
        // an assertion fails.
        try { settingRows(home) } finally { prefs.language = savedLanguage; AppConfig.flag = false }
    }

    private fun settingRows(home: HomeActivity) {
        tab(home, R.id.navigation_setting)
        val setting = home.findViewById<View>(R.id.setting_layout)
        // The tab opens with the user's name, branch and current language.
        assertTrue(shown(setting), shown(setting).startsWith("Joon | Local Branch | Language | English"))
        // Sound switch follows its row.
        val sound = setting.findViewById<Switch>(R.id.checkbox_sound_effect)
        val was = sound.isChecked
        setting.findViewById<View>(R.id.button_sound_effect).performClick()
        assertEquals(!was, sound.isChecked)
        // The server offers a newer version: the update icon shows and the row opens the store.
        assertEquals(View.VISIBLE, setting.findViewById<View>(R.id.text_version_update_icon).visibility)
        setting.findViewById<View>(R.id.button_version).performClick()
        // The store is opened through a plain ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, nextStarted()?.action)
        setting.findViewById<View>(R.id.button_terms).performClick()
        val terms = nextStarted()!!
        assertEquals(WebViewActivity::class.java.name, terms.component?.className)
        // The web view is handed a URL that ends in the terms page.
        assertTrue(terms.getStringExtra("web_view_data")!!.endsWith("terms"))
        // Eleven taps on the photo: logs zipped, confirm, upload to the log server.
        repeat(11) { setting.findViewById<View>(R.id.not_image).performClick() }
        assertTrue(driver.until { driver.latestDialog() is ConfirmDialog })
        val confirm = driver.latestDialog() as ConfirmDialog
        confirm.findViewById<View>(R.id.confirm_first_button).performClick()
        // The zipped logs reach the server's log endpoint.
        assertTrue(driver.until { driver.server.requests().any { it.startsWith("POST /api/logSubmit.do") } })
        assertTrue(driver.until { driver.latestToast() == home.getString(R.string.sending_system_success) })
        // Language: Korean is saved, then the app restarts (the process end is refused here).
        setting.findViewById<View>(R.id.button_language).performClick()
        driver.tick()
        // The language picker is a DialogFragment, and the last one is the one just opened.
        val language = home.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last()
        assertTrue(exits { language.requireView().findViewById<View>(R.id.korean_button).performClick(); driver.tick() })
        // The choice is saved before the process exit is requested.
        assertEquals("ko_KR", app.core.PrefsHelper.getInstance(home).language)
        // The restart queued the launcher activity.
        assertEquals(home.packageManager.getLaunchIntentForPackage(home.packageName)!!.component, shadowOf(driver.app).nextStartedActivity?.component)
        // Logout: the token is cleared and the app restarts at its launcher.
        setting.findViewById<View>(R.id.button_logout).performClick()
        val logout = driver.latestDialog() as ConfirmDialog
        assertTrue(exits { logout.findViewById<View>(R.id.confirm_first_button).performClick(); driver.tick() })
        // Both the in-memory token and the saved one are cleared.
        assertEquals("", AppConfig.user.user_login_token)
        // The default "x" shows that the key holds an empty string rather than being missing.
        assertEquals("", app.core.PrefsHelper.getInstance(home).getString("KEY_LAST_LOGIN_TOKEN", "x"))
    }

    @Test
    fun topicRefreshSyncsWithProgressAndOffersRetryOnFailure() {
        val home = home()
        // Counts exact refresh requests, reading the server's log anew on each call.
        val members = { driver.server.requests().count { it == "POST /ai/member" } }
        val before = members()
        home.topicRefreshData()
        assertTrue(driver.until { members() == before + 1 })
        // Lets the refreshed tab settle before the URL is changed.
        driver.follow(3000)
        // The backend cannot be reached (nothing listens on port 1): the retry dialog.
        val url = AppConfig.restBaseUrl
        // Nothing listens on port 1, so the connection is refused at once and the failure comes
        // quickly.
        AppConfig.restBaseUrl = "http://127.0.0.1:1/"
        home.topicRefreshData()
        assertTrue(driver.until { driver.latestDialog() is ConfirmDialog && driver.latestDialog()!!.isShowing })
        val retry = driver.latestDialog() as ConfirmDialog
        assertTrue(shown(retry.window!!.decorView), shown(retry.window!!.decorView).contains(home.getString(R.string.alert_service_connection_failed)))
        // Restored before the retry tap, so the retry reaches the server and is counted.
        AppConfig.restBaseUrl = url
        val failed = members()
        retry.findViewById<View>(R.id.confirm_first_button).performClick()
        assertTrue(driver.until { members() == failed + 1 })
    }
}
