/*
 * Runs the start and account jobs from the launcher activity through AppDriver and its
 * BackendServer, then checks what the app did. Outcomes are read from the server's request log,
 * stored preferences, toasts and the latest dialog. setUp resets the app's singletons, builds the
 * driver and grants the manifest's permissions. It also installs a MediaPlayer info provider that
 * fetches each speech URL from the server and records its Text parameter in spoken. tearDown stops
 * the server and resets the singletons again, so each test starts as a fresh install.
 */
package com.brabezo.vena_talk.start

import android.Manifest
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.core.AppConfig
import app.core.PrefsHelper
import app.tts.TtsManager
import com.brabezo.vena_talk.AppDriver
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.activity.*
import com.brabezo.vena_talk.database.AppDatabase
import com.brabezo.vena_talk.model.ItemUser
import dialog.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.net.URL
import java.security.Permission
import java.util.Base64
import java.util.Collections
import java.util.Locale

/** The start and account jobs, run from the launcher against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    private lateinit var driver: AppDriver
    /**
     * Read through getInstance on each use instead of kept, so it never holds an instance that
     * freshInstall has already dropped.
     */
    private val prefs get() = PrefsHelper.getInstance(driver.app)
    /**
     * The media provider may be called on the app's threads while the test reads this list, hence
     * a synchronized list; the intro test compares a copy made with toList.
     */
    private val spoken = Collections.synchronizedList(ArrayList<String>())

    @Before
    fun setUp() {
        // Resets before the driver exists, so the Application and launcher start without a cached
        // database, preferences or TTS manager.
        freshInstall()
        driver = AppDriver()
        // Grants every permission the manifest requests so Splash does not stop at a prompt; the
        // permissions test denies one afterwards.
        driver.grantPermissions()
        // The player fetches the presigned speech URL from the Polly stand-in; each clip lasts 1 s.
        ShadowMediaPlayer.setMediaInfoProvider { source: DataSource ->
            val url = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }.get(source) as String
            // Fetching the URL makes the request reach the server's log, and a failed fetch throws
            // inside the provider.
            URL(url).readBytes()
            // Tags are stripped, so a Text value of "<speak>Hi</speak>" is recorded as "Hi".
            spoken.add(Uri.parse(url).getQueryParameter("Text")!!.replace(Regex("<[^>]+>"), ""))
            // 1000 ms of playback with no preparation delay.
            ShadowMediaPlayer.MediaInfo(1000, 0)
        }
    }

    @After
    fun tearDown() = runCatching { driver.stop() }.let { freshInstall() }

    /** One process plays many installs, so the app's singletons start afresh. */
    private fun freshInstall() {
        // The cached database is closed before the field is cleared, so the next getInstance opens
        // a new connection.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.let { (it.get(null) as AppDatabase?)?.close(); it.set(null, null) }
        PrefsHelper.instance = null
        TtsManager.instance = null
        AppConfig.user = ItemUser()
        AppConfig.countryCode = "KOREA"
        // Reset because the language test changes the default locale.
        Locale.setDefault(Locale.US)
    }

    private fun str(id: Int): String = driver.app.getString(id)
    /**
     * Counts log entries containing part; a method and path such as "GET
     * /app/vena/grade_scale_1.0.1.json" count only fetches of that file.
     */
    private fun requests(part: String) = driver.server.requests().count { it.contains(part) }
    private fun text(id: Int) = driver.current.findViewById<TextView>(id).text.toString()
    /**
     * Throws ClassCastException when the latest dialog is of another type.
     */
    private fun dialog() = driver.latestDialog() as ConfirmDialog

    /** Stores a token where the login keeps it: the stand-in's for user, or one that expired an hour ago. */
    private fun storeToken(user: String?) {
        // URL-safe Base64 without padding, the encoding JWT segments use.
        fun b64(s: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(s.toByteArray())
        // A header and a payload whose exp is now in seconds minus 3600, joined with a fixed third
        // segment.
        val expired = b64("""{"alg":"HS256"}""") + "." + b64("""{"member_id":"1001","exp":${System.currentTimeMillis() / 1000 - 3600}}""") + ".c2ln"
        prefs.putString("KEY_LAST_LOGIN_TOKEN", if (user == null) expired else driver.server.tokenFor(user))
    }

    /** Runs block; the status the app passed to System.exit, or null. */
    private fun exitStatus(block: () -> Unit): Int? {
        // Exit extends SecurityException, so checkExit may throw it; the status it carries is what
        // the app passed to System.exit.
        class Exit(val status: Int) : SecurityException()
        System.setSecurityManager(object : SecurityManager() {
            /**
             * A no-op, so every other permission check passes, including resetting the manager in
             * finally.
             */
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw Exit(status)
        })
        return try { block(); null } catch (e: Throwable) {
            // The Exit may arrive wrapped by the app's code, so the cause chain is searched. Any
            // other failure is rethrown.
            generateSequence(e) { it.cause }.filterIsInstance<Exit>().firstOrNull()?.status ?: throw e
        } finally { System.setSecurityManager(null) }
    }

    @Test
    fun storedTokenSyncsThenIntroOnFirstUseElseHome() {
        // First launch ends on Intro, second on Home; each launch syncs once (two member
        // requests), while the newer grade file is fetched only once.
        storeToken("student1")
        assertTrue(driver.screens.joinToString("\n"), driver.launch() is IntroActivity)
        assertEquals("1.0.1", AppConfig.gradeScale.getVersion())  // the server's newer grade file
        assertTrue(driver.screens.joinToString("\n"), driver.launch() is HomeActivity)
        assertEquals(2, requests("/ai/member"))
        assertEquals(1, requests("GET /app/vena/grade_scale_1.0.1.json"))  // fetched only while newer
    }

    @Test
    fun expiredTokenGoesToLoginWithoutSync() {
        // An expired token goes straight to Login with no member request. The "?" default tells an
        // absent key from the empty string the app stores.
        storeToken(null)
        assertTrue(driver.launch() is LoginActivity)
        assertEquals(0, requests("/ai/member"))
        assertEquals("", prefs.getString("KEY_LAST_LOGIN_TOKEN", "?"))
    }

    @Test
    fun syncErrorCodesShowTheirMessages() {
        storeToken("student1")
        // The member request answers HTTP 200 with the code. Under ER0003, Splash finishes with
        // its toast. Under ER0001 the app goes to Login and also clears the stored token.
        driver.server.failPath("/ai/member", 200, "ER0003")
        assertTrue(driver.launch().let { it is SplashActivity && it.isFinishing })
        assertTrue(driver.toasts().toString(), str(R.string.error_message_er0003) in driver.toasts())
        driver.server.failPath("/ai/member", 200, "ER0001")
        assertTrue(driver.launch() is LoginActivity)
        assertTrue(str(R.string.error_message_er0001) in driver.toasts())
        assertEquals("", prefs.getString("KEY_LAST_LOGIN_TOKEN", "?"))
    }

    @Test
    fun syncFailureOffersRetryOrClose() {
        storeToken("student1")
        val intent = driver.app.packageManager.getLaunchIntentForPackage(driver.app.packageName)
        // Splash is built directly instead of launched, because launch would follow the app until
        // quiet. Here the server must be stopped between the grade request and the sync.
        driver.controllers.add(Robolectric.buildActivity(SplashActivity::class.java, intent).setup())
        assertTrue(driver.until { requests("/app/vena/grade_scale") > 0 })
        driver.server.stop()  // the sync, 3 s later, gets no answer
        // until advances the main looper clock 100 ms per pass, so the delayed sync comes due and
        // its failure dialog appears.
        assertTrue(driver.until { driver.latestDialog() is ConfirmDialog })
        val first = dialog()
        assertEquals(str(R.string.alert_service_connection_failed), first.messageView.text.toString())
        first.firstButton.performClick()  // retry: the sync runs again and fails again
        // A retry that fails again shows a new ConfirmDialog, told from the first by identity.
        assertTrue(driver.until { driver.latestDialog() !== first && dialog().isShowing })
        dialog().secondButton.performClick()  // close
        driver.tick()
        assertTrue(driver.current.isFinishing)
    }

    @Test
    fun recommendedUpdateToastsMandatoryUpdateStopsTheApp() {
        // An optional update only toasts and continues to Login.
        driver.server.appUpdate("1.1.0", "optional")
        assertTrue(driver.launch() is LoginActivity)
        assertTrue(str(R.string.update_app) in driver.toasts())
        driver.server.appUpdate("1.1.0", "required")
        // Under a required update Splash stays with the dialog. Either button exits with status 0,
        // but only the second also starts a store intent for this package.
        for (update in listOf(false, true)) {
            assertTrue(driver.screens.joinToString("\n"), driver.launch() is SplashActivity)
            val dialog = dialog()
            assertTrue(dialog.isShowing && dialog.messageView.text.contains("Update required"))
            assertEquals(0, exitStatus { (if (update) dialog.secondButton else dialog.firstButton).performClick(); driver.tick() })
            val store = shadowOf(driver.app).nextStartedActivity?.dataString
            assertEquals(if (update) "market://details?id=${driver.app.packageName}" else null, store)
        }
    }

    @Test
    fun rootedDeviceRefusedOnlyWhenBlockingIsOn() {
        // The server lists one missing path and one that exists, so only blocking decides the
        // outcome.
        val su = File.createTempFile("su-", "").apply { deleteOnExit() }  // a path the server lists exists
        driver.server.blocking(true, "/no/such/su", su.path)
        assertTrue(driver.launch() is SplashActivity)
        val dialog = driver.latestDialog() as ConnectionAlertDialog
        assertTrue(dialog.isShowing && dialog.messageView.text.contains("Rooted device"))
        // OK on the rooted-device alert exits with status 0.
        assertEquals(0, exitStatus { dialog.okButton.performClick(); driver.tick() })
        driver.server.blocking(false, su.path)
        assertTrue(driver.launch() is LoginActivity)
    }

    @Test
    fun refusedPermissionsOfferExitOrSettings() {
        shadowOf(driver.app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        for (exit in listOf(true, false)) {
            val splash = driver.launch() as SplashActivity
            val asked = shadowOf(splash).lastRequestedPermission
            assertTrue(Manifest.permission.RECORD_AUDIO in asked.requestedPermissions)
            // The refusal is delivered by hand, -1 being PERMISSION_DENIED for every requested
            // permission.
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { -1 })
            (if (exit) dialog().firstButton else dialog().secondButton).performClick()
            driver.tick()
            if (exit) assertTrue(splash.isFinishing) else {
                val settings = shadowOf(splash).nextStartedActivityForResult
                assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
                driver.grantPermissions()  // granted in the settings, then back in the app
                // Once permissions are granted, the returned result lets Splash continue to Login.
                shadowOf(splash).receiveResult(settings.intent, 0, null)
                assertTrue(driver.follow() is LoginActivity)
            }
        }
    }

    @Test
    fun wrongPasswordAndEmptyFieldsShowTheirMessages() {
        driver.launch()
        // A wrong password stays on Login with its toast and stores no token; a blank password
        // gives the check message as the latest toast.
        assertTrue(driver.login("student1", "wrong") is LoginActivity)
        assertTrue(driver.toasts().toString(), str(R.string.toast_login_Invalid_id) in driver.toasts())
        assertEquals("", prefs.getString("KEY_LAST_LOGIN_TOKEN", ""))
        driver.login("student1", " ")
        assertEquals(str(R.string.login_id_pw_check_msg), driver.toasts().last())
    }

    @Test
    fun unansweredLoginIsTriedThreeMoreTimesThenOffersRetry() {
        val login = driver.launch() as LoginActivity
        driver.server.stop()
        // With no server answering, the dialog appears once loginAttempts reaches 3, and closing
        // it finishes Login.
        driver.login("student1", "pass1234")
        assertTrue(driver.until { driver.latestDialog() is ConfirmDialog && dialog().isShowing })
        assertEquals(3, login.loginAttempts)
        assertEquals(str(R.string.alert_service_connection_failed), dialog().messageView.text.toString())
        dialog().secondButton.performClick()  // close
        driver.tick()
        assertTrue(login.isFinishing)
    }

    /** Taps a view of the Login screen, then a button of the bottom sheet it opens. */
    private fun pick(opener: Int, tag: String, button: Int) {
        val login = driver.current as LoginActivity
        login.findViewById<View>(opener).performClick()
        // The tick runs the sheet's fragment transaction so findFragmentByTag can find it; the
        // second tick lets the choice apply.
        driver.tick()
        (login.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView().findViewById<View>(button).performClick()
        driver.tick()
    }

    @Test
    fun languageAndCountryChoicesAreSavedAndApplyAfterRestart() {
        driver.launch()
        pick(R.id.button_language, "LanguageDialogFragment", R.id.korean_button)
        assertEquals(Locale.KOREA.toString(), prefs.language)
        assertEquals(str(R.string.language_ko), text(R.id.button_language))
        // The default is reset before relaunch, so "ko" afterwards can only come from the saved
        // choice.
        Locale.setDefault(Locale.US)
        driver.launch()  // restart
        assertEquals("ko", Locale.getDefault().language)
        assertEquals(str(R.string.language_ko), text(R.id.button_language))
        pick(R.id.button_country, "CountryDialogFragment", R.id.english_button)
        // The country is stored with the trailing space shown. The web member layout becomes
        // invisible and AppConfig.locale becomes English.
        assertEquals("JAPAN ", prefs.country)
        assertEquals(str(R.string.country_jp), text(R.id.button_country))
        assertEquals(View.INVISIBLE, driver.current.findViewById<View>(R.id.web_member_function_layout).visibility)
        assertEquals(Locale.ENGLISH.toString(), AppConfig.locale)
    }

    @Test
    fun signUpFindIdAndPasswordOpenTheirPagesWhoseLinksLoad() {
        val login = driver.launch()
        for ((link, page) in listOf(R.id.login_sign_up to "join", R.id.login_find_id to "find/id", R.id.login_find_password to "find/password")) {
            login.findViewById<View>(link).performClick()
            // Each link opens WebViewActivity on its own page of the account site.
            val view = (driver.follow() as WebViewActivity).findViewById<WebView>(R.id.web_view)
            assertEquals("https://account.sample-academy.example/$page", shadowOf(view).lastLoadedUrl)
            val next = Uri.parse("https://account.sample-academy.example/$page/next")
            // A main-frame GET with a gesture, as when a link in the page is tapped; the view then
            // loads the tapped URL.
            view.webViewClient.shouldOverrideUrlLoading(view, object : WebResourceRequest {  // a link tapped in the page
                override fun getUrl() = next
                override fun isForMainFrame() = true
                override fun isRedirect() = false
                override fun hasGesture() = true
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            })
            assertEquals(next.toString(), shadowOf(view).lastLoadedUrl)
        }
    }

    @Test
    fun introSpeaksItsCaptionsInTurnThenTheButtonGoesHome() {
        driver.launch()
        val intro = driver.login("student1", "pass1234") as IntroActivity
        // Three clips, one per caption. The first caption is formatted with the nickname the login
        // stored.
        assertTrue(driver.until { spoken.size >= 3 })
        val captions = listOf(intro.getString(R.string.intro_step01, AppConfig.user.user_nick),
            str(R.string.intro_step02), str(R.string.intro_step03))
        assertTrue(AppConfig.user.user_nick.isNotEmpty())
        // Spoken in caption order, with the last caption left on screen.
        assertEquals(captions, spoken.toList())
        assertEquals(captions[2], text(R.id.intro_text))
        intro.findViewById<View>(R.id.intro_button).performClick()
        assertTrue(driver.screens.joinToString("\n"), driver.follow() is HomeActivity)
        assertTrue(intro.isFinishing)
    }
}
