package com.brabezo.vena_talk

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.core.AppConfig
import app.tts.TtsManager
import backend.BackendServer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Runs the app as a device does: the stand-in backend on loopback, the Application from the
 * manifest, then the launcher activity, then each activity the app starts. Prints every screen it
 * reaches with what it shows, and waits while the app works (main looper and background threads).
 */
class AppDriver(val verbose: Boolean = true) {
    val app: Application = RuntimeEnvironment.getApplication()
    val server: BackendServer = BackendServer.start()
    val controllers = ArrayList<ActivityController<out Activity>>()
    val screens = ArrayList<String>()

    init {
        if (verbose) org.robolectric.shadows.ShadowLog.stream = System.out
        // The first URL the app reads is a setting: point it at the stand-in.
        System.setProperty("vena.storage.url", server.url())
        System.setProperty("vena.polly.url", server.url().trimEnd('/'))
        AppConfig.storageUrl = server.url()
        TtsManager.pollyUrl = server.url().trimEnd('/')  // the property is read once a process
    }

    val current: Activity get() = controllers.last().get()

    fun grantPermissions() {
        val info = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PERMISSIONS)
        shadowOf(app).grantPermissions(*info.requestedPermissions!!)
    }

    /** Starts the launcher activity of the manifest and follows the app until it waits for the user. */
    fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(intent)
    }

    fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<out Activity>
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers.add(controller)
        show(controller.get())
        return follow()
    }

    /** Lets the app run (main looper and worker threads), starting each activity it asks for. */
    fun follow(timeoutMs: Long = 30000): Activity {
        val end = System.currentTimeMillis() + timeoutMs
        var quiet = 0
        while (System.currentTimeMillis() < end && quiet < 40) {
            tick()
            val next = shadowOf(app).nextStartedActivity
            if (next != null && next.component != null) {
                quiet = 0
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(next.component!!.className) as Class<out Activity>
                val controller = Robolectric.buildActivity(cls, next).setup()
                controllers.add(controller)
                show(controller.get())
                continue
            }
            Thread.sleep(50)
            quiet++
        }
        shadowOf(Looper.getMainLooper()).idle()
        return current
    }

    /** Drops the finished screens on top and brings back the one underneath (paused, then resumed, as Android does), then follows. */
    fun back(): Activity {
        while (controllers.size > 1 && controllers.last().get().isFinishing) controllers.removeAt(controllers.size - 1).pause().stop().destroy()
        controllers.last().pause().resume()
        show(current)
        return follow()
    }

    /** On the Login screen: types the id and password, taps Log in and follows the app. */
    fun login(id: String, password: String): Activity {
        val login = current
        login.findViewById<android.widget.EditText>(R.id.login_id_edit).setText(id)
        login.findViewById<android.widget.EditText>(R.id.login_pw_edit).setText(password)
        login.findViewById<View>(R.id.login_button_layout).performClick()
        return follow()
    }

    /** Waits up to timeoutMs for the condition, letting the app run. */
    fun until(timeoutMs: Long = 15000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            tick()
            if (condition()) return true
            Thread.sleep(50)
        }
        return condition()
    }

    /** Runs what the main looper has due, with its clock moved on by 100 ms (delayed posts come due). */
    fun tick() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
    }

    fun show(activity: Activity) {
        val text = "== ${activity.javaClass.simpleName}: " + texts(activity.window.decorView).joinToString(" | ")
        screens.add(text)
        if (verbose) println(text)
    }

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    fun latestToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The texts of the app's own toasts (vena_toast), oldest first. */
    fun toasts() = shadowOf(app).shownToasts.map { it.view?.findViewById<TextView>(R.id.toast_title)?.text.toString() }

    fun stop() {
        server.stop()
    }

    companion object {
        /** The texts of the shown TextViews (buttons included) under a view. */
        fun texts(view: View): List<String> {
            val out = ArrayList<String>()
            fun walk(v: View) {
                if (v.visibility != View.VISIBLE) return
                if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString().replace('\n', ' '))
                else if (v is android.widget.EditText && !v.hint.isNullOrBlank()) out.add("[" + v.hint + "]")
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(view)
            return out
        }
    }
}
