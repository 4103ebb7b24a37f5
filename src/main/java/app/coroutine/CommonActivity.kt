/*
 * Supplies a base activity that the app's screens extend for shared startup and common helpers.
 * onCreate fixes portrait orientation and stores the context and preferences. It then points the
 * shared AppConfig directory paths at the first non-empty external documents directory, applies
 * the saved or device language, and sets up the image loader, shared sound effects, animator scale
 * and fonts. The lateinit fields appContext and config are therefore usable only after onCreate.
 * The other methods build on that state: permission checks, root detection that fills the
 * AppConfig logs sent and cleared by reportCrashLog, custom toasts, a single progress dialog,
 * cached view lookup and Glide image loading.
 */
package app.coroutine

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.TargetApi
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.activity.WebViewActivity
import com.brabezo.vena_talk.gateway.response.ResponseBlockInfo
import com.brabezo.vena_talk.model.ItemUser
import com.brabezo.vena_talk.ui.TextViewNotoSansRegular
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.QueueProcessingType
import app.core.AppConfig
import app.core.FontProvider
import app.core.PrefsHelper
import app.core.SoundEffects
import app.fileutil.AppLog
import app.fileutil.FileUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import dialog.LoadingDialog
import java.io.File
import java.util.Locale
import java.util.Objects

open class CommonActivity : AppCompatActivity() {
    lateinit var appContext       : Context
    lateinit var config           : PrefsHelper
    val timeoutMillis             : Int = 1500
    /**
     * From API 33, checkPermissions and isPermissionDenied ignore WRITE_EXTERNAL_STORAGE.
     */
    val basePermissions           = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET)
    val allPermissions            = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.INTERNET)
    // The permissions the screens ask for before they start (recording included).
    val requiredPermissions       : Array<String> get() = allPermissions
    val permissionRequestCode     = 100
    /**
     * ConfirmDismissListener passes this request code when it opens the app details settings
     * screen.
     */
    val settingsRequestCode       = 999
    lateinit var progressDialog   : LoadingDialog
    /**
     * Set to the current time in milliseconds when a progress dialog is shown, and reset to 0 by
     * dismissProgress.
     */
    var progressStartTime         = 0L

    /**
     * Returns the string for id. If the lookup throws, for example for an unknown id, it logs the
     * error and returns an empty string.
     */
    fun getStringResource(id: Int): String {
        return try {
            resources.getString(id)
        } catch (e:Exception) {
            e.printStackTrace()
            AppLog.logException(e)
            ""
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing WebViewActivity in the task by closing the
     * activities above it. The grow and hold animations replace the default transition.
     */
    fun openWebView(data:String) {
        val i = Intent(this, WebViewActivity::class.java)
        i.putExtra("web_view_data", data)
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(i)
        overridePendingTransition(R.anim.grow_fade_in_center, R.anim.hold)
    }

    /**
     * Maps the saved language to AppConfig.locale, falls back to the device language when no known
     * constant matches, saves the result and applies it to the resources. Trace: a saved "KO"
     * matches through the lowercase check and gives Locale.KOREA, whose string form is "ko_KR".
     * The later contains("ko_") check turns that into "ko" before the Locale is built.
     */
    fun setAppLanguage() {
        val userLanguage = config.language
        AppLog.logInfo("Const.sUseLanguage userLanguage : " + userLanguage);

        if (userLanguage == AppConfig.localeKorea || userLanguage.lowercase(Locale.getDefault()) == "ko") {
            AppConfig.locale = Locale.KOREA.toString()
        } else if (userLanguage == AppConfig.localeEnglish) {
            AppConfig.locale = Locale.ENGLISH.toString()
        } else if (userLanguage == AppConfig.localeJapan || userLanguage == AppConfig.localeJapanese) {
            AppConfig.locale = Locale.ENGLISH.toString()
        } else {
            // Reached when the saved value matches no known constant; any device language not
            // listed below ends in Korean.
            val deviceLanguage = Locale.getDefault().language
            AppLog.logInfo("Const.sUseLanguage 디폴트 : " + deviceLanguage);

            if (deviceLanguage == AppConfig.localeKorea || userLanguage.lowercase(Locale.getDefault()) == "ko") {
                AppConfig.locale = Locale.KOREAN.toString()
            } else if (deviceLanguage == AppConfig.localeEnglish) {
                AppConfig.locale = Locale.ENGLISH.toString()
            } else if (deviceLanguage == AppConfig.localeJapan || deviceLanguage == AppConfig.localeJapanese) {
                AppConfig.locale = Locale.ENGLISH.toString()
                config.country = "JAPAN "
                AppConfig.countryCode = "JAPAN "
            } else {
                AppConfig.locale = Locale.KOREAN.toString()
            }
        }

        // The resolved value overwrites the saved language, so later calls start from it.
        config.language = AppConfig.locale
        AppLog.logInfo("Const.sUseLanguage : " + AppConfig.locale);

        var localeName = AppConfig.locale
        if (localeName.lowercase(Locale.getDefault()).trim().contains("ko_")) {
            localeName = "ko"
        }
        // Setting both the default locale and the resources configuration makes later resource
        // lookups in this activity use the chosen language.
        val locale = Locale(localeName)
        Locale.setDefault(locale)
        val config = Configuration()
        config.locale = locale
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    /**
     * On API 33 and above a WRITE_EXTERNAL_STORAGE result is never reported as denied, which
     * matches checkPermissions skipping that permission there.
     */
    fun isPermissionDenied(permission: String, grantResult: Int): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            when (permission) {
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> false
                else -> grantResult == PackageManager.PERMISSION_DENIED
            }
        } else {
            grantResult == PackageManager.PERMISSION_DENIED
        }
    }

    /**
     * Sends the accumulated report and alert logs to Crashlytics as one log line joined by " @@ ".
     * It then records a non-fatal exception tagged with the current time and user id, and clears
     * the log fields so the same text is not sent twice. Nothing is sent unless both reportLog and
     * alertLog are non-empty; checkRooting is one method that appends to both.
     */
    fun reportCrashLog() {
        try {
            throw Exception()
        } catch (e: Exception) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            if (AppConfig.reportLog.isNotEmpty() && AppConfig.alertLog.isNotEmpty()) {
                crashlytics.log(
                    AppConfig.crashLogHeader + " @@ " +
                            AppConfig.reportLog + " @@ " +
                            AppConfig.reportLogExtra + " @@ " +
                            AppConfig.alertLog + " @@ " +
                            AppConfig.alertLogExtra + " @@ " +
                            AppConfig.extraLog + " @@ " +
                            AppConfig.rootCheckResult
                )
                val currentTime = FileUtils.getCurrentTime()
                crashlytics.recordException(Exception("["+currentTime+"]<" +
                        AppConfig.user.user_id +
                        ">"))

                AppConfig.reportLog = ""
                AppConfig.reportLogExtra = ""
                AppConfig.alertLog = ""
                AppConfig.alertLogExtra = ""
                AppConfig.extraLog = ""
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // appContext and config are lateinit, so every helper that reads them depends on these
        // assignments having run.
        appContext = this
        config = PrefsHelper.getInstance(this)

        // Failures while reading the internal files dir are ignored.
        try {
            val appManager = appContext
            val focusOnly = AppConfig.localeKorea

            val newPath = appManager.filesDir.absolutePath
            Objects.requireNonNull(newPath)
        } catch (ioe: Exception) {
        }

        // Use the first non-empty external documents dir as the app data root.
        try {
            val dirs = appContext.getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS)
            var dir = ""
            for (file in dirs) {
                if (file.length() > 0) {
                    dir = file.absolutePath
                    break
                }
            }

            // appDataDir is the chosen documents directory plus a fixed app folder with a trailing
            // separator, and the other AppConfig paths are built from it. ensureDirectory is
            // called for appDataDir only, and the log root moves there. When no usable directory
            // is found, all of these fields keep their earlier values.
            if (dir.trim { it <= ' ' }.length > 0) {
                AppConfig.externalStorageDir = dir
                AppConfig.appDataDir =
                    AppConfig.externalStorageDir + File.separator + "vena_talk" + File.separator
                AppConfig.explanationDir =
                    AppConfig.appDataDir + File.separator + "explanation" + File.separator
                AppConfig.configDir = AppConfig.appDataDir + "config/"
                AppConfig.bestAudioDir =
                    AppConfig.appDataDir + "/best/audio/"
                AppConfig.studyDir =
                    AppConfig.appDataDir + "/class_room/study/"
                AppConfig.gradeDir = AppConfig.appDataDir + "/grade/"
                AppConfig.sentenceDir = AppConfig.appDataDir + "/sentence/"

                FileUtils.ensureDirectory(AppConfig.appDataDir)
                AppLog.setRootDir(AppConfig.appDataDir)
                AppLog.logInfo(
                    "Const.PATH_ROOT : " + AppConfig.appDataDir
                )
            }
        } catch (ioe: Exception) {
        }

        // Runs after preferences are loaded because it reads and writes config.language.
        // countryCode is then taken from preferences, which the Japan branch of setAppLanguage
        // also writes.
        setAppLanguage()
        AppConfig.countryCode = config.country

        // Create global configuration and initialize ImageLoader with this configuration
        val config = ImageLoaderConfiguration.Builder(this)
            .threadPriority(3)
            .denyCacheImageMultipleSizesInMemory()
            .diskCacheFileNameGenerator(Md5FileNameGenerator())
            .tasksProcessingOrder(QueueProcessingType.LIFO)
            .build()

        ImageLoader.getInstance().init(config)

        window.decorView

        // One SoundEffects instance is created and shared; the companion field sound lets every
        // activity reach it.
        if (SoundEffects.instance == null) {
            SoundEffects.instance = SoundEffects(this)
        }
        sound = SoundEffects.instance

        // Each scale reads as 0 when the setting is absent, and 0 counts as different from 1, so
        // it also triggers the override below.
        val animScale = Settings.Global.getFloat(contentResolver, Settings.Global.WINDOW_ANIMATION_SCALE, 0.0f)
        val transitionScale = Settings.Global.getFloat(contentResolver, Settings.Global.TRANSITION_ANIMATION_SCALE, 0.0f)
        val animatorScale = Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0.0f)

        // Force a normal animator duration scale when the system settings differ from the default.
        if (animScale != 1.0f || transitionScale != 1.0f || animatorScale != 1.0f) {
            try {
                // setDurationScale is a hidden static method reached through reflection. If it is
                // missing or blocked, the Throwable is only logged and animators keep the system
                // scale.
                ObjectAnimator::class.java
                    .getMethod("setDurationScale", Float::class.javaPrimitiveType)
                    .invoke(null, 1.0f)
            } catch (e: Throwable) {
                AppLog.logUserInfo("Animator getMethod invoke : ${e.message}")
            }
        }

        FontProvider(this)
    }

    /**
     * Stops the target last created by loadImageInto; the isInitialized check covers activities
     * that never loaded an image.
     */
    override fun onPause() {
        super.onPause()
        try {
            if (::img_target.isInitialized) {
                img_target.onStop()
                img_target
            }
        }catch (e: Exception) {
            AppLog.logException(e)
        }
    }

    /**
     * Returns true when the blocking data marks the device as rooted. It records the outcome in
     * AppConfig.rootCheckResult and, on detection, appends a timestamped entry to both reportLog
     * and alertLog for reportCrashLog. With blocking disabled it returns false at once and leaves
     * those fields untouched. Two passes run over the same app_list: the first uses entries typed
     * APP to try running su, and the second treats every entry's value as a path.
     */
    fun checkRooting(data: ResponseBlockInfo.BlockingData) : Boolean{
        var isRoot = false

        AppLog.logInfo("rooting 루팅 체크 할것인지? : " + data.useBlocking)
        if (!data.useBlocking) return isRoot

        // An "APP" block type triggers a su execution attempt; success means root access.
        isRoot = run {
            try {
                for (item in data.app_list) {
                    AppLog.logInfo("rooting 권한 체크.. ${item.value}")
                    when (item.blockType.trim().uppercase()) {
                        "APP" -> {
                            Runtime.getRuntime().exec("su")
                            return@run true
                        }
                    }
                }
                false
            } catch (exception: Exception) {
                false
            }
        }

        AppConfig.rootCheckResult = "Root check RootingAuthority : $isRoot"
        if(isRoot) {
            val time = FileUtils.getCurrentTime()
            AppConfig.reportLog += " / <R>[$time] RootingDevice"
            AppConfig.alertLog += " / <A>[$time] RootingDevice"
        }

        // Example: entries with values /a (missing) and /b (an existing directory) give false for
        // /a and then true at /b, so rootCheckResult reads "RootingFiles : true".
        if (!isRoot) {
            // Otherwise look for any listed path that exists as a file or directory.
            isRoot = run {
                try {
                    for (item in data.app_list) {
                        AppLog.logInfo("rooting : app path  : ${item.value}")
                        val filePath: String = item.value
                        // An entry counts when its path exists as a regular file or, failing that,
                        // as a directory; a File check that throws counts as not found.
                        val existFile = try {
                            File(filePath).run { exists() && isFile }
                        } catch (e: Exception) {
                            false
                        }
                        if (!existFile) {
                            val dirPath: String = item.value
                            val existDir = try {
                                File(dirPath).run { exists() && isDirectory }
                            } catch (e: Exception) {
                                false
                            }
                            if (!existDir) {
                                AppLog.logInfo("rooting : app path 결과 : false")
                                continue
                            }
                        }
                        return@run true
                    }
                    false
                } catch (exception: Exception) {
                    false
                }
            }
            if(isRoot) {
                val time = FileUtils.getCurrentTime()
                AppConfig.reportLog += " / <R>[$time] RootingFiles"
                AppConfig.alertLog += " / <A>[$time] RootingFiles"
            }
            AppConfig.rootCheckResult = "Root check RootingFiles : $isRoot"
        }
        else {
            if(!isRoot){
                AppConfig.rootCheckResult = ""
            }
        }

        return isRoot
    }

    /**
     * Returns PERMISSION_DENIED at the first permission that is not granted. It returns
     * PERMISSION_GRANTED when all are granted, when the array is empty, or when a check throws. On
     * API 33 and above WRITE_EXTERNAL_STORAGE is skipped, consistent with isPermissionDenied.
     */
    @TargetApi(Build.VERSION_CODES.M)
    fun checkPermissions(permissions: Array<String>): Int {
        try {
            if (permissions.isNotEmpty()) {
                for (permission in permissions) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                            continue
                        } else if (checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                            return PackageManager.PERMISSION_DENIED
                        }
                    } else {
                        val currentCheckResult = ContextCompat.checkSelfPermission(this, permission)
                        if (currentCheckResult == PackageManager.PERMISSION_DENIED) {
                            return PackageManager.PERMISSION_DENIED
                        }
                    }
                }
            }
        } catch (e: Exception) {
            AppLog.logException(e)
        }
        return PackageManager.PERMISSION_GRANTED
    }

    /**
     * Resets the signed-in user, session text, pending report logs and level data. It also stores
     * an empty login token and -1 as the last student id in preferences.
     */
    fun clearSession() {
        AppConfig.user = ItemUser()
        AppConfig.sessionText = ""

        AppConfig.reportLog = ""
        AppConfig.reportLogExtra = ""
        AppConfig.alertLog = ""
        AppConfig.alertLogExtra = ""
        AppConfig.extraLog = ""

        AppConfig.userLevelData = null

        config.putString("KEY_LAST_LOGIN_TOKEN", "")
        config.putInt("LAST_STUDENT_ID", -1)
    }

    /**
     * Inflates a custom layout into a centred toast with the long duration. The layout must
     * contain toast_title, or the failure is only logged and no toast appears.
     */
    fun showDefaultToast(message: String) {
        try {
            val myToast = Toast(appContext)
            val view = LayoutInflater.from(appContext).inflate(R.layout.vena_toast, null)
            val textView = view.findViewById<View>(R.id.toast_title) as TextView
            textView.text = message
            myToast.view = view
            myToast.setGravity(Gravity.CENTER, 0, 0)
            myToast.duration = Toast.LENGTH_LONG
            myToast.show()
        } catch (e: Exception) {
            AppLog.logException(e)
        }
    }

    /**
     * Same steps as showDefaultToast but with the gray layout and the short duration; showToast
     * forwards here.
     */
    fun showGrayToast(message: String) {
        try {
            val myToast = Toast(appContext)
            val view = LayoutInflater.from(appContext).inflate(R.layout.gray_toast, null)
            val textView = view.findViewById<View>(R.id.toast_title) as TextView
            textView.text = message
            myToast.view = view
            myToast.setGravity(Gravity.CENTER, 0, 0)
            myToast.duration = Toast.LENGTH_SHORT
            myToast.show()
        } catch (e: Exception) {
            AppLog.logException(e)
        }
    }

    /**
     * Same steps as showDefaultToast with the green layout and the long duration.
     */
    fun showGreenToast(message: String) {
        try {
            val myToast = Toast(appContext)
            val view = LayoutInflater.from(appContext).inflate(R.layout.green_toast, null)
            val textView = view.findViewById<View>(R.id.toast_title) as TextView
            textView.text = message
            myToast.view = view
            myToast.setGravity(Gravity.CENTER, 0, 0)
            myToast.duration = Toast.LENGTH_LONG
            myToast.show()
        } catch (e: Exception) {
            AppLog.logException(e)
        }
    }

    /**
     * Only one dialog is kept: a showing one is dismissed before the field is replaced, so the
     * earlier dialog is not left on screen. The new dialog is not cancelable, so it stays until
     * dismissProgress or onDestroy closes it.
     */
    fun showProgressDialog(message: String) {
        try {
            progressStartTime = System.currentTimeMillis()
            if (::progressDialog.isInitialized && progressDialog.isShowing) {
                progressDialog.dismiss()
            }
            progressDialog = LoadingDialog(this)
            progressDialog.setCancelable(false)

            val title = progressDialog.findViewById<View>(R.id.progress_title) as TextViewNotoSansRegular
            title.text = message

            progressDialog.show()
        } catch (e: Exception) {
            AppLog.logException(e)
        }
    }

    /**
     * Dismissing here keeps a showing dialog from outliving the window of the destroyed activity.
     */
    public override fun onDestroy() {
        super.onDestroy()
        if (::progressDialog.isInitialized && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    /**
     * progressStartTime is reset even when dismiss throws.
     */
    fun dismissProgress() {
        try {
            if (::progressDialog.isInitialized && progressDialog.isShowing) {
                progressDialog.dismiss()
            }
            progressStartTime = 0
        } catch (e: Exception) {
            progressStartTime = 0
            AppLog.logException(e)
        }
    }

    /**
     * Tries the market: scheme first. When no app handles it, the store web page opens if some
     * activity resolves it; otherwise a toast asks the user to update. Toasts are skipped once the
     * activity is finishing or destroyed.
     */
    fun openAppStore() {
        val marketUrl = "market://details?id=$packageName"
        try {
            val marketIntent = Intent(Intent.ACTION_VIEW)
            marketIntent.data = Uri.parse(marketUrl)
            startActivity(marketIntent)
        } catch (anfe: ActivityNotFoundException) {
            try {
                val webUrl = "https://play.google.com/store/apps/details?id=$packageName"
                val webIntent = Intent(Intent.ACTION_VIEW)
                webIntent.data = Uri.parse(webUrl)
                if (webIntent.resolveActivity(packageManager) != null) {
                    startActivity(webIntent)
                } else if (!isFinishing && !isDestroyed) {
                    Toast.makeText(this, "Please go to the store and update the app.", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                if (!isFinishing && !isDestroyed) {
                    Toast.makeText(this, "Please go to the store and update the app.", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            if (!isFinishing && !isDestroyed) {
                Toast.makeText(this, "Please go to the store and update the app.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Binds the volume keys to the music stream, then raises that stream from mute to a third of
     * its maximum. Example: max 15 and current 0 gives 5. Any nonzero volume is left as it is, and
     * flag 0 shows no volume UI.
     */
    fun ensureMediaVolume() {
        try {
            setVolumeControlStream(AudioManager.STREAM_MUSIC)
        } catch (ignore: Exception) {
            AppLog.logException(ignore)
        }

        try {
            val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
            val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            if (current == 0 && max > 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max / 3, 0)
            }
        } catch (ignore: Exception) {
            AppLog.logException(ignore)
        }
    }

    /**
     * finishAffinity closes this activity and the activities below it in the task that share its
     * affinity.
     */
    fun exitApp() {
        if (!isFinishing) {
            try {
                finishAffinity()
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * sound is assigned in onCreate; because it is lateinit, reading it before any CommonActivity
     * has been created throws.
     */
    companion object {
        lateinit var sound: SoundEffects
    }

    // Views looked up by id are kept here; missing views are not cached and are looked up again.
    private val cachedViews = mutableMapOf<Int, View>()

    /**
     * Example: the first call for an id that exists stores its view, and later calls return that
     * view without calling findViewById. Cached entries are never removed, so a view stays cached
     * even after the layout changes.
     */
    fun findCachedView(id: Int): View? {
        var view = cachedViews[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                cachedViews[id] = view
            }
        }
        return view
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(id: Int): T = findCachedView(id) as T

    fun showToast(message: String) = showGrayToast(message)

    fun hideLoading() = dismissProgress()

    fun getPreference(): PrefsHelper = config

    fun getActivityContext(): Context = appContext

    /**
     * Returning false from both callbacks lets Glide go on to set the resource or the error on the
     * target as usual.
     */
    class DrawableLoadListener : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean): Boolean {
            return false
        }
    }

    /**
     * Holds the target of the latest loadImageInto call so that it can be stopped before it is
     * replaced and in onPause.
     */
    lateinit var img_target: DrawableImageViewTarget
    val drawableLoadListener: DrawableLoadListener = DrawableLoadListener()

    /**
     * Stops the previous target, wraps the given view in a new target and starts a Glide load of
     * resId with the shared listener. Since appContext is this activity, no request starts once it
     * is finishing.
     */
    fun loadImageInto(target: ImageView, resId: Int) {

        try {
            if (::img_target.isInitialized) {
                img_target.onStop()
                img_target
            }
        } catch (ex: Exception) {
            AppLog.logException(ex)
        }
        img_target = DrawableImageViewTarget(target)

        if (appContext is Activity && !(appContext as Activity).isFinishing) {
            val request = Glide.with(this).load(resId)
            request.listener(drawableLoadListener)
            request.into(img_target)
        }
    }
}
