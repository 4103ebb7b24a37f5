/*
 * Gives the lesson tests their fake devices and shared helpers. Before each test, every played
 * file is logged by its decoded data source and given a fixed length, and the recorder reads from
 * the mic buffer that speak fills. After each test the driver is stopped. Helpers wait through
 * driver.until or walk the view tree, and speak must set the mic fields before it taps record.
 */
package com.brabezo.vena_talk.lesson

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import backend.BackendServer
import com.brabezo.vena_talk.AppDriver
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.activity.ClassRoomActivity
import com.brabezo.vena_talk.activity.HomeActivity
import com.brabezo.vena_talk.view.ClassRoomBottomView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Shared set-up of the lesson tests: devices (speaker, microphone, frames) and the way from the app's start to the lesson. */
abstract class LessonFixture {
    protected val driver = AppDriver()

    /** What the microphone hears next: the utterance's PCM, then silence. */
    @Volatile private var mic = ByteArray(0)
    /**
     * Volatile so that the reader of the recorder sees the buffer and position the test thread
     * last wrote; speak resets both together.
     */
    @Volatile private var micPos = 0
    /** What was handed to the speaker (Polly's URLs hold the spoken text). */
    private val played = java.util.concurrent.CopyOnWriteArrayList<String>()

    /**
     * Matches the decoded text between > and < and the start of its rate attribute, so the empty
     * default accepts any rate but still needs the attribute, while "70%" needs rate='70%.
     */
    protected fun spoken(text: String, rate: String = "") = played.any { it.contains(">$text<") && it.contains("rate='$rate") }

    @Before
    fun devices() {
        // Frames come with the clock: the looping recording pulse must not move it on by itself.
        ShadowChoreographer.setPaused(true)
        // Every played file prepares at once and lasts half a second.
        ShadowMediaPlayer.setMediaInfoProvider {
            // Reads the private dataSource string of Robolectric's DataSource by reflection and
            // URL-decodes it as UTF-8, so spoken can search plain text.
            played.add(java.net.URLDecoder.decode(DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }.get(it) as String, "UTF-8"))
            // Duration 500 ms, preparation delay 0.
            ShadowMediaPlayer.MediaInfo(500, 0)
        }
        ShadowAudioRecord.setSourceProvider {
            object : ShadowAudioRecord.AudioRecordSource {
                override fun readInByteArray(buf: ByteArray, off: Int, len: Int, blocking: Boolean): Int {
                    // At most 3200 bytes per read whatever is asked; past the utterance the bytes
                    // are zeros, so 32000 bytes of silence take ten reads.
                    val n = minOf(len, 3200)
                    for (i in 0 until n) buf[off + i] = if (micPos < mic.size) mic[micPos++] else 0
                    return n
                }
            }
        }
    }

    @After
    fun tearDown() = driver.stop()

    protected fun findAll(v: View, f: (View) -> Boolean): List<View> {
        val out = ArrayList<View>()
        if (f(v)) out.add(v)
        // Depth-first with the parent before its children and the root included, so firstOrNull
        // and last pick by that order.
        if (v is ViewGroup) for (i in 0 until v.childCount) out.addAll(findAll(v.getChildAt(i), f))
        return out
    }

    /** Room refuses the main thread: reads the database from another one. */
    protected fun <T> offMain(f: () -> T): T {
        var r: T? = null
        // join waits for the worker, so r is set before it is returned.
        Thread { r = f() }.apply { start(); join() }
        @Suppress("UNCHECKED_CAST") return r as T
    }

    protected fun shown(a: Activity, text: String) = AppDriver.texts(a.window.decorView).contains(text)

    protected fun dialogShows(text: String) =
        driver.latestDialog()?.let { it.isShowing && AppDriver.texts(it.window!!.decorView).contains(text) } == true

    /** Login, Intro, Home, the first topic's start button, the step guide tapped through, until the bot's first sentence shows. */
    protected fun startLesson(id: String = "student1", password: String = "pass1234", first: String = "I like pizza very much."): ClassRoomActivity {
        driver.grantPermissions()
        driver.launch()
        driver.login(id, password)
        // Intro comes on a member's first login only.
        driver.current.findViewById<View>(R.id.intro_button)?.performClick()
        driver.follow()
        assertTrue(driver.screens.joinToString("\n"), driver.current is HomeActivity)
        findAll(driver.current.window.decorView) { it.id == R.id.startTopic && it.isShown }.first().performClick()
        driver.follow()
        assertTrue(driver.screens.joinToString("\n"), driver.current is ClassRoomActivity)
        val a = driver.current as ClassRoomActivity
        val guide = a.findViewById<View>(R.id.step_guide_layout)
        while (guide.visibility == View.VISIBLE) { guide.performClick(); driver.tick() }
        assertTrue(driver.until { shown(a, first) })
        return a
    }

    /** The step button to step 3, through its guide (shown the first time a test JVM meets step 3) to the bot's first question. */
    protected fun toFreeTalk(a: ClassRoomActivity) {
        a.findViewById<View>(R.id.button_step03).performClick()
        val guide = a.findViewById<View>(R.id.step_guide_layout)
        // The guide is tapped inside the poll because it may never appear; a loop on its
        // visibility could end before it shows.
        assertTrue(driver.until { if (guide.visibility == View.VISIBLE) guide.performClick(); shown(a, "Tell me about a meal with your family.") })
    }

    /** Taps the mic, lets the recorder hear the utterance ("" = silence), taps again to stop. */
    protected fun speak(a: ClassRoomActivity, text: String) {
        val bottom = a.findViewById<ClassRoomBottomView>(R.id.bottom_layout)
        // Ready once the bot has finished all its lines: the mic stays ready for a full second.
        var ready = 0
        assertTrue("mic ready", driver.until { ready = if (bottom.recordState == 2000) ready + 1 else 0; ready >= 10 })
        // Empty text gives 32000 zero bytes; other text gives the server's audio for it.
        mic = if (text.isEmpty()) ByteArray(32000) else BackendServer.utteranceAudio(text)
        micPos = 0
        bottom.recordingButton.performClick()
        // Stop is tapped only once the recorder has read the whole buffer while in state 3000.
        assertTrue("recording", driver.until { micPos >= mic.size && bottom.recordState == 3000 })
        bottom.recordingButton.performClick()
    }
}
