/*
 * Builds the settings screen on ConfigConstraintLayout. The constructor fills the profile picture,
 * nickname, brand label, language label, app version and update badge from AppConfig and the
 * package info. It then wires each row to one of three listener classes, each given an action
 * index. Public methods open a web page, relaunch the app, package the logs or reload the profile
 * picture. sendLog copies study data into the log directory, backs up the database and zips the
 * directory on the IO dispatcher, then shows a confirmation dialog back in the main scope.
 */
package com.brabezo.vena_talk.layout

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import app.core.AppConfig
import app.coroutine.LayoutDismissListener
import app.fileutil.AppLog
import app.fileutil.FileUtils
import app.topic.ConfigConstraintLayout
import app.topic.SettingActionClickListener
import app.topic.SettingRecordClickListener
import app.topic.SettingSoundClickListener
import app.topic.zipDirectory
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.activity.WebViewActivity
import com.brabezo.vena_talk.ui.ButtonNotoSansBold
import com.brabezo.vena_talk.ui.TextViewNotoSansMedium
import com.makeramen.roundedimageview.RoundedImageView
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import dialog.ConfirmDialog
import dialog.LanguageDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale
import kotlin.system.exitProcess

class SettingLayout : ConfigConstraintLayout {
    lateinit var mLanguageDialog: LanguageDialogFragment
    /**
     * Exposed as a plain field to Java callers; reset to 0 here and at the start of sendLog.
     */
    @JvmField var logState = 0
    constructor(context : Context, set : AttributeSet?) : super(context, set, 0) {
        View.inflate(context, R.layout.layout_setting, this)

        val imageUrl = AppConfig.user.user_image_url;
        var mName = AppConfig.user.user_nick;
        var mBranchDisplay = AppConfig.user.user_brand_display;

        // Compared after trimming and uppercasing, so one specific brand code in any case or with
        // padding is shown under a fixed display name instead.
        if (mBranchDisplay.trim().uppercase(Locale.ROOT) == "CDI") {
            mBranchDisplay = "Brightfield"
        }
        // The placeholder is shown first; the real picture appears only once loading completes.
        setImage(imageUrl)
        findViewById<TextViewNotoSansMedium>(R.id.name_view).setText(mName.trim())
        findViewById<TextViewNotoSansMedium>(R.id.branch_view).setText(mBranchDisplay.trim())
        logState = 0

        // The listener classes are shared by several views and told apart by the index: 0 for the
        // two images and the language row, 1 and 2 for the other rows.
        findViewById<RoundedImageView>(R.id.not_image).setOnClickListener(SettingSoundClickListener(this, 0))
        findViewById<RoundedImageView>(R.id.user_image).setOnClickListener(SettingRecordClickListener(this, 0))

        AppLog.logInfo("Const.sUseLanguage : " + AppConfig.locale);
        var language = AppConfig.locale;
        // Any locale string containing KR or KO in any case, such as ko_KR, picks the Korean
        // label; every other value, including an empty one, picks English.
        if(language.uppercase(Locale.ROOT).contains("KR") || AppConfig.locale.uppercase(Locale.ROOT).contains("KO")) {
            findViewById<TextViewNotoSansMedium>(R.id.text_language_info).setText(mContext.resources.getText(R.string.language_ko));
        } else {
            findViewById<TextViewNotoSansMedium>(R.id.text_language_info).setText(mContext.resources.getText(R.string.language_en));
        }

        // Stays empty when the package lookup fails, and the check below then shows "-" instead of
        // the "v" prefix.
        var version = "";
        try {
            val packageManager = mContext.getPackageManager()
            val packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0)
            version = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            AppLog.logException(e)
            version = ""
        }


        if (0 < version.length) {
            findViewById<TextViewNotoSansMedium>(R.id.text_version).setText("v" + version)
        } else {
            findViewById<TextViewNotoSansMedium>(R.id.text_version).setText("-")
        }

        // AppConfig.flag alone decides whether the update badge is visible.
        if (AppConfig.flag) {
            findViewById<ButtonNotoSansBold>(R.id.text_version_update_icon).setVisibility(View.VISIBLE)
        } else {
            findViewById<ButtonNotoSansBold>(R.id.text_version_update_icon).setVisibility(View.GONE)
        }

        findViewById<LinearLayout>(R.id.button_language).setOnClickListener(SettingActionClickListener(this, DEFAULT_INT))
        findViewById<LinearLayout>(R.id.button_sound_effect).setOnClickListener(SettingSoundClickListener(this, 1))
        findViewById<LinearLayout>(R.id.button_save_recoding).setOnClickListener(SettingRecordClickListener(this, 1))
        findViewById<LinearLayout>(R.id.button_version).setOnClickListener(SettingActionClickListener(this, 1))
        findViewById<LinearLayout>(R.id.button_terms).setOnClickListener(SettingSoundClickListener(this, 2))
        findViewById<LinearLayout>(R.id.button_privacy).setOnClickListener(SettingRecordClickListener(this, 2))
        findViewById<LinearLayout>(R.id.button_logout).setOnClickListener(SettingActionClickListener(this, 2))
    }

    fun openWebView(url: String) {
        val intent = Intent(mContext, WebViewActivity::class.java)
        intent.putExtra("web_view_data", url)
        // CLEAR_TOP clears any activities above an existing WebViewActivity in the task; the URL
        // is passed under web_view_data.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        mContext.startActivity(intent)
    }

    fun restartApp() {
        // The stored locale is cleared before the relaunch, and the launch intent must be started
        // before exitProcess ends this process.
        AppConfig.locale = "";

        val mStartActivity = mContext.packageManager.getLaunchIntentForPackage(mContext.packageName)
        mContext.startActivity(mStartActivity)
        exitProcess(0)
    }

    fun sendLog() {
        logState = 0

        // Without a network connection, nothing is copied or zipped; only the lost-connection
        // toast appears.
        if (FileUtils.isNetworkConnected(mContext)) {
            // Log.zip is appended directly to the log directory string, with no separator added.
            zipPath = AppLog.getLogDir() + logFileName;
            mainScope.launch {
            try {
                    withContext(ioDispatcher) {
                    // The study directory is copied only when both paths are non-empty and contain
                    // "study" and "log" respectively; the backup and zip below run either way.
                    if (0 < AppConfig.studyDir.length
                        && AppConfig.studyDir.contains("study")
                        && 0 < AppLog.getLogDir().length
                        && AppLog.getLogDir().contains("log")
                    ) {
                        FileUtils.copyDirectory(
                            File(AppConfig.studyDir),
                            File(AppLog.getLogDir() + "/")
                        )
                    }

                    FileUtils.backupDatabase(mContext);
                    zipDirectory(AppLog.getLogDir(), zipPath)
                    }

                // Reached after withContext returns, so the dialog is built on the main thread.
                // Any exception thrown by the copy, backup or zip skips the dialog and shows the
                // toast in the catch instead.
                var dialog = ConfirmDialog(mContext);
                dialog.setMessage(resources.getString(R.string.sending_system_log_file))
                // Dismissing the dialog notifies LayoutDismissListener with index 2.
                dialog.setOnDismissListener(LayoutDismissListener(this@SettingLayout, 2))

                dialog.show();
            } catch (e: Exception) {
                Toast.makeText(mContext,"Not Log File",Toast.LENGTH_SHORT).show()
            }
            }
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.alert_connection_is_lost), Toast.LENGTH_SHORT).show()
        }
    }

    fun setImage(url: String) {
        AppLog.logInfo("setImage : $url")
        // An empty URL leaves only the placeholder visible and starts no load.
        if (url.length == 0) {
            findViewById<RoundedImageView>(R.id.not_image).setVisibility(View.VISIBLE)
            findViewById<RoundedImageView>(R.id.user_image).setVisibility(View.GONE)
            return
        }
        findViewById<RoundedImageView>(R.id.not_image).setVisibility(View.VISIBLE)
        findViewById<RoundedImageView>(R.id.user_image).setVisibility(View.GONE)
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.RGB_565
        options.inSampleSize = 1
        val filepath = if (url.startsWith("/")) "file://$url" else url
        AppLog.logInfo("setImage : $filepath")
        val mImageLoader = ImageLoader.getInstance()
        try {
            // Cached on disk and in memory, decoded as RGB_565 at full sample size, rotated by
            // EXIF data and drawn with zero corner radius.
            val options1: DisplayImageOptions = DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(options)
                .considerExifParams(true)
                .displayer(RoundedBitmapDisplayer(0))
                .build()
            mImageLoader.displayImage(filepath, findViewById<RoundedImageView>(R.id.user_image), options1, object : SimpleImageLoadingListener() {
                override fun onLoadingStarted(imageUri: String?, view: View?) {
                    try {
                        super.onLoadingStarted(imageUri, view)
                    } catch (e: java.lang.Exception) {
                    } catch (e: OutOfMemoryError) {
                    }
                }

                // Only a completed load swaps the placeholder for the picture, so a failed or
                // cancelled load keeps the placeholder; errors here, including OutOfMemoryError,
                // are swallowed.
                override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                    try {
                        super.onLoadingComplete(imageUri, view, loadedImage)
                        findViewById<RoundedImageView>(R.id.not_image).setVisibility(View.GONE)
                        findViewById<RoundedImageView>(R.id.user_image).setVisibility(View.VISIBLE)
                        findViewById<RoundedImageView>(R.id.user_image).setImageBitmap(loadedImage)
                    } catch (e: java.lang.Exception) {
                    } catch (e: OutOfMemoryError) {
                    }
                }
            })
        } catch (e: java.lang.Exception) {
        }
    }

    companion object {
        const val DEFAULT_INT = 0
    }

    fun findCachedViewById(id: Int): View? = findViewById(id)

    /**
     * Main-thread scope used by sendLog, so the dialog and toasts run on the UI thread.
     */
    var mainScope = CoroutineScope(Dispatchers.Main)
    val ioDispatcher = Dispatchers.IO
    private val logFileName = "Log.zip"
    /**
     * Set by sendLog to the zip target before the IO work starts.
     */
    internal var zipPath = "";
}
