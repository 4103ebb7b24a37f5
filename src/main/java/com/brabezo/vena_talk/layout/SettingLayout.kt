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
import java.io.File
import java.util.Locale
import kotlin.system.exitProcess

/**
 * Settings screen: profile image, name, language, version and action rows, each routed to a click
 * listener by a numeric code.
 */
class SettingLayout : ConfigConstraintLayout {
    lateinit var mLanguageDialog: LanguageDialogFragment
    private var logState = 0
    constructor(context : Context, set : AttributeSet?) : super(context, set, 0) {
        View.inflate(context, R.layout.layout_setting, this)

        val imageUrl = AppConfig.user.user_image_url;
        var mName = AppConfig.user.user_nick;
        var mBranchDisplay = AppConfig.user.user_brand_display;

        // Trimmed, case-insensitive match; only this one code is replaced by a fixed display name.
        if (mBranchDisplay.trim().toUpperCase(Locale.ROOT) == "CDI") {
            mBranchDisplay = "Brightfield"
        }
        setImage(imageUrl)
        (findViewById(R.id.name_view) as TextViewNotoSansMedium).setText(mName.trim())
        (findViewById(R.id.branch_view) as TextViewNotoSansMedium).setText(mBranchDisplay.trim())
        logState = 0

        (this.findViewById(R.id.not_image) as RoundedImageView).setOnClickListener(SettingSoundClickListener(this, 0))
        (this.findViewById(R.id.user_image) as RoundedImageView).setOnClickListener(SettingRecordClickListener(this, 0))

        AppLog.logInfo("Const.sUseLanguage : " + AppConfig.sUseLanguage);
        var language = AppConfig.sUseLanguage;
        // Korean text is shown when the language contains "KR" or "KO"; anything else, including
        // empty, shows English.
        if(language.toUpperCase(Locale.ROOT).contains("KR") || AppConfig.sUseLanguage.toUpperCase(Locale.ROOT).contains("KO")) {
            findViewById<TextViewNotoSansMedium>(R.id.text_language_info).setText(mContext.resources.getText(R.string.language_ko));
        } else {
            findViewById<TextViewNotoSansMedium>(R.id.text_language_info).setText(mContext.resources.getText(R.string.language_en));
        }

        // Stays empty if the package lookup fails, which shows "-" below.
        var version = "";
        try {
            val packageManager = mContext.getPackageManager()
            val packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0)
            version = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            AppLog.logException(e)
            version = ""
        }


        // e.g. versionName "1.2.3" is shown as "v1.2.3".
        if (0 < version.length) {
            (findViewById(R.id.text_version) as TextViewNotoSansMedium).setText("v" + version)
        } else {
            (findViewById(R.id.text_version) as TextViewNotoSansMedium).setText("-")
        }

        if (AppConfig.showUpdateButton) {
            (findViewById(R.id.text_version_update_icon) as ButtonNotoSansBold).setVisibility(View.VISIBLE)
        } else {
            (findViewById(R.id.text_version_update_icon) as ButtonNotoSansBold).setVisibility(View.GONE)
        }

        (this.findViewById(R.id.button_language) as LinearLayout).setOnClickListener(SettingActionClickListener(this, DEFAULT_INT))
        (this.findViewById(R.id.button_sound_effect) as LinearLayout).setOnClickListener(SettingSoundClickListener(this, 1))
        (this.findViewById(R.id.button_save_recoding) as LinearLayout).setOnClickListener(SettingRecordClickListener(this, 1))
        (this.findViewById(R.id.button_version) as LinearLayout).setOnClickListener(SettingActionClickListener(this, 1))
        (this.findViewById(R.id.button_terms) as LinearLayout).setOnClickListener(SettingSoundClickListener(this, 2))
        (this.findViewById(R.id.button_privacy) as LinearLayout).setOnClickListener(SettingRecordClickListener(this, 2))
        (this.findViewById(R.id.button_logout) as LinearLayout).setOnClickListener(SettingActionClickListener(this, 2))
    }

    fun openWebView(url: String) {
        val intent = Intent(mContext, WebViewActivity::class.java)
        intent.putExtra("web_view_data", url)
        // CLEAR_TOP finishes any activities above an existing WebViewActivity in the task instead
        // of stacking another one.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        mContext.startActivity(intent)
    }

    fun restartApp() {
        // Language is cleared before relaunch so the new process starts without the stored choice.
        AppConfig.sUseLanguage = "";

        val mStartActivity = mContext.packageManager.getLaunchIntentForPackage(mContext.packageName)
        // The launch intent is started before exitProcess; reversing the order would end the
        // process with nothing relaunched.
        mContext.startActivity(mStartActivity)
        exitProcess(0)
    }

    fun sendLog() {
        logState = 0

        if (FileUtils.isNetworkConnected(mContext)) {
            // Archive path is the log directory plus "Log.zip".
            zipPath = AppLog.getPathLog() + logFileName;
            try {
                    // Study files are copied into the log directory only when both paths are
                    // non-empty and contain "study" and "log" respectively.
                    if (0 < AppConfig.PATH_STUDY.length
                        && AppConfig.PATH_STUDY.contains("study")
                        && 0 < AppLog.getPathLog().length
                        && AppLog.getPathLog().contains("log")
                    ) {
                        FileUtils.copyDirectory(
                            File(AppConfig.PATH_STUDY),
                            File(AppLog.getPathLog() + "/")
                        )
                    }

                    // Copy and database backup run before zipping so whatever they write exists
                    // when the archive is built.
                    FileUtils.backupDatabase(mContext);
                    androidx.activity.k_2.C(AppLog.getPathLog(), zipPath)

                var dialog = ConfirmDialog(mContext);
                dialog.setMessage(resources.getString(R.string.sending_system_log_file))
                // Dismissal is handled by LayoutDismissListener with code 2.
                dialog.setOnDismissListener(LayoutDismissListener(this, 2))

                dialog.show();
            } catch (e: Exception) {
                Toast.makeText(mContext,"Not Log File",Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.alert_connection_is_lost), Toast.LENGTH_SHORT).show()
        }
    }

    fun setImage(url: String) {
        AppLog.logInfo("setImage : $url")
        // Empty URL: only the placeholder is shown and no load is started.
        if (url.length == 0) {
            (findViewById(R.id.not_image) as RoundedImageView).setVisibility(View.VISIBLE)
            (findViewById(R.id.user_image) as RoundedImageView).setVisibility(View.GONE)
            return
        }
        (findViewById(R.id.not_image) as RoundedImageView).setVisibility(View.VISIBLE)
        (findViewById(R.id.user_image) as RoundedImageView).setVisibility(View.GONE)
        val options = BitmapFactory.Options()
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888 and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565
        options.inSampleSize = 1
        val filepath = if (url.startsWith("/")) "file://$url" else url
        AppLog.logInfo("setImage : $filepath")
        val mImageLoader = ImageLoader.getInstance()
        try {
            val options1: DisplayImageOptions = DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(options)
                .considerExifParams(true)
                .displayer(RoundedBitmapDisplayer(0))
                .build()
            mImageLoader.displayImage(filepath, (findViewById(R.id.user_image) as RoundedImageView), options1, object : SimpleImageLoadingListener() {
                // Exceptions and OutOfMemoryError in these callbacks are swallowed; on failure the
                // placeholder remains.
                override fun onLoadingStarted(imageUri: String?, view: View?) {
                    try {
                        super.onLoadingStarted(imageUri, view)
                    } catch (e: java.lang.Exception) {
                    } catch (e: OutOfMemoryError) {
                    }
                }

                override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                    try {
                        super.onLoadingComplete(imageUri, view, loadedImage)
                        (findViewById(R.id.not_image) as RoundedImageView).setVisibility(View.GONE)
                        (findViewById(R.id.user_image) as RoundedImageView).setVisibility(View.VISIBLE)
                        (findViewById(R.id.user_image) as RoundedImageView).setImageBitmap(loadedImage)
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

    var mainScope = CoroutineScope(Dispatchers.Main)
    val ioDispatcher = Dispatchers.IO
    private val logFileName = "Log.zip"
    private var zipPath = "";
}
