/*
 * Runs the launch screen: it prepares storage folders and bundled data files, gets runtime
 * permissions, then checks the saved login token and sends the user to the login, intro or home
 * screen. onCreate checks the connection and permissions, and each granted path ends in
 * prepareResources. prepareResources copies assets, loads the grading scale into AppConfig and
 * launches CheckAppInfo. goNextRunnable, posted by postGoNext with a 3-second delay, runs
 * checkLoginAndNavigate. With a live token, that method calls the server on the IO dispatcher
 * before choosing the next screen. Without a network, dialogs are shown instead and no screen is
 * chosen.
 */
package com.brabezo.vena_talk.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import app.coroutine.ActivityDismissListener
import app.coroutine.CheckAppInfo
import app.coroutine.CommonActivity
import app.coroutine.ConfirmDismissListener
import app.coroutine.IntroCheckCoroutine
import app.coroutine.SplashDismissListener
import app.coroutine.SplashDismissListener2
import app.coroutine.SplashDoAsyncCoroutine
import app.core.AppConfig
import app.fileutil.AppLog
import app.fileutil.FileUtils
import com.auth0.android.jwt.JWT
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.database.AppDatabase
import com.brabezo.vena_talk.gateway.GatewayResult
import com.brabezo.vena_talk.gateway.response.ResponseAppInfo
import com.brabezo.vena_talk.gateway.response.ResponseMessage
import com.brabezo.vena_talk.model.ItemGradeScale
import com.brabezo.vena_talk.model.ItemUser
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.nostra13.universalimageloader.core.ImageLoader
import dialog.ConfirmDialog
import dialog.ConnectionAlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.File
import java.io.IOException
import java.util.Date

class SplashActivity : CommonActivity() {

    /**
     * Built on the thread that creates the activity, so goNextRunnable runs on that thread's
     * looper. It is kept as a field so onDestroy can remove the pending callback.
     */
    private val handler = Handler()
    /**
     * Blocking server calls in checkLoginAndNavigate run here so the main thread is not held while
     * waiting.
     */
    internal val dispatcher = Dispatchers.IO
    /**
     * Runs on the main thread, so the dialogs, toasts and startActivity calls made inside its
     * coroutines touch the UI from the right thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * Reassigned to the same path in prepareResources before the grading scale is loaded.
     */
    internal var gradeFilePath = AppConfig.gradeDir + "grade_1.3.json"
    /**
     * Set by createConfirmDialog, which checks isInitialized so that a dialog from an earlier
     * failed attempt is dismissed before a new one is made.
     */
    lateinit var confirmDialog: ConfirmDialog
    @JvmField val databaseLazy: Lazy<AppDatabase> = lazy {
        AppDatabase.getInstance(this)
    }


    companion object {
        const val DEFAULT_CODE = 0

        // Lets CheckAppInfo schedule the next screen once the app info checks are done.
        @JvmStatic
        fun postGoNext(activity: SplashActivity) {
            activity.postGoNext()
        }
    }



    /**
     * Returns true only when newVersion is lower than oldVersion, comparing major, then minor,
     * then patch. Example: new "1.2.9" and old "1.3.0" have equal majors and minor 2 < 3, so the
     * result is true; equal versions give false. The parse helpers return 0 for a missing part, so
     * "1.2" compares as 1.2.0.
     */
    internal fun isOlderVersion(newVersion: String, oldVersion: String): Boolean {
        try {
            val majorNewVer = parseMajorVersion(newVersion)
            val majorOldVer = parseMajorVersion(oldVersion)
            val minorNewVer = parseMinorVersion(newVersion)
            val minorOldVer = parseMinorVersion(oldVersion)
            val patchNewVer = parsePatchVersion(newVersion)
            val patchOldVer = parsePatchVersion(oldVersion)

            if ((majorNewVer < majorOldVer) ||
                (minorNewVer < minorOldVer && majorNewVer == majorOldVer) ||
                (patchNewVer < patchOldVer && majorNewVer == majorOldVer && minorNewVer == minorOldVer)
            ) {
                return true
            }
        } catch (ex: Exception) {
            AppLog.logException(ex)
            return false
        }

        return false
    }

    /**
     * Copies the bundled grade/grade_info.json asset to filePath. Returns what
     * FileUtils.saveStream reports, or false when opening the asset or writing throws IOException.
     */
    private fun extractGradeInfo(filePath: String): Boolean {
        val assetManager = applicationContext.assets
        var ret = false
        try {
            ret = FileUtils.saveStream(filePath, assetManager.open("grade/grade_info.json"))
        } catch (e: IOException) {
            e.printStackTrace()
            ret = false
        }
        return ret
    }

    /**
     * Keeps a local copy of the grading rules in step with the installed app version, then parses
     * it. The stored "localVersion" defaults to the current version, so an existing file with no
     * stored version is kept as it is. Example: stored "1.2.0" with "1.3.0" installed means the
     * asset is copied again and "1.3.0" is stored. The version is stored only after a successful
     * copy, so a failed copy is retried on the next launch.
     */
    internal fun loadGradeScale(filePath: String): ItemGradeScale {
        var gradeScale = ItemGradeScale()

        //공통 체점 기준을 최신으로 가져옵니다.
        if (File(filePath).exists()) {
            //파일이 있을 경우는 현재 버젼과 저장되어 있는 버젼을 비교후 다르면 교체합니다.
            val packName = packageName
            val versionName= getVersionName(this, packName)
            val grade_version = config.getString("localVersion", versionName)
            if (grade_version != versionName) {
                //버젼이 다를 경우 새로이 추출합니다.
                if (extractGradeInfo(filePath)) {
                    config.putString("localVersion", versionName)
                }
            }
        } else {
            //파일이 없을경우 무조건 새 버젼으로 교체를 실시한다.
            // The version is recorded too, so the copy is refreshed after the next app update.
            if (extractGradeInfo(filePath)) {
                config.putString("localVersion", getVersionName(this, packageName))
            }
        }

        // Any exception while reading or parsing leaves the fresh empty ItemGradeScale, so the
        // caller always gets a non-null object, even without a usable file.
        try {
            gradeScale = ItemGradeScale()
            if (filePath.length > 0) {
                val jsonString = FileUtils.readFileText(filePath)
                gradeScale = Gson().fromJson(jsonString, ItemGradeScale::class.java)
            }

        } catch (ex: Exception) {
        }
        return gradeScale
    }

    /**
     * Returns the installed versionName of packageName, or "" when the lookup throws, for example
     * when the package is not found.
     */
    fun getVersionName(context: Context, packageName: String): String {
        try {
            val info = context.getPackageManager().getPackageInfo(packageName, 0)
            if (info != null) {
                val version = info.versionName
                return version
            }
        } catch (ex: Exception) {
            AppLog.logException(ex)
        }

        return ""
    }

    /**
     * Splits on runs of non-digit characters and takes the third number. Example: "2.5.13" gives
     * [2, 5, 13], so 13; "2.5" has no third part and gives 0. A number too large for Int throws,
     * is logged and gives 0.
     */
    private fun parsePatchVersion(versionString: String): Int {
        var patchVer = 0
        try {
            val regex = Regex("[\\D]+")
            // A version that ends in non-digits, such as "2.5.13-beta", leaves an empty last
            // piece; dropLastWhile removes it so the count of parts stays 3.
            val verArr = regex.split(versionString).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (verArr.size > 2) {
                patchVer = verArr[2].toInt()
            }
        } catch (ex: Exception) {
            AppLog.logException(ex)
        }

        return patchVer
    }

    /**
     * Uses the same split as parsePatchVersion; the first number is taken only when at least two
     * parts exist, so "3.1" gives 3.
     */
    private fun parseMajorVersion(versionString: String): Int {
        var majorVer = 0
        try {
            val regex = Regex("[\\D]+")
            val verArr = regex.split(versionString).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (verArr.size > 1) {
                majorVer = verArr[0].toInt()
            }
        } catch (ex: Exception) {
            AppLog.logException(ex)
        }

        return majorVer
    }

    /**
     * Takes the second number of the split, or 0 when there are fewer than two parts; "3.1.4"
     * gives 1.
     */
    private fun parseMinorVersion(versionString: String): Int {
        var minorVer = 0
        try {
            val regex = Regex("[\\D]+")
            val verArr = regex.split(versionString).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (verArr.size > 1) {
                minorVer = verArr[1].toInt()
            }
        } catch (ex: Exception) {
            AppLog.logException(ex)
        }

        return minorVer
    }

    /**
     * Posted by postGoNext and removed in onDestroy, so a launch closed within the delay does not
     * navigate.
     */
    private val goNextRunnable = Runnable {
        checkLoginAndNavigate()
    }

    /**
     * Chooses the next screen from the saved token. With no token, a malformed or expired one, or
     * any exception while reading it, isStartApp stays true and LoginActivity opens without a
     * server call. A valid token fills AppConfig.user and, when online, is checked through
     * SplashDoAsyncCoroutine before moving on.
     */
    internal fun checkLoginAndNavigate() {

        var appConfig = config
        var isStartApp = true

        try {
            val jwtToken = config.getString("KEY_LAST_LOGIN_TOKEN", "")
            AppLog.logInfo("jwtToken length : " + jwtToken.length)

            // JWT is exists
            if (jwtToken.length > 0) {
                // JWT 재 유호성 체크
                val jwt = JWT(jwtToken)
                // A malformed token makes the JWT constructor throw; the catch below keeps
                // isStartApp true, so the user goes to login.
                val claimMemberName = jwt.getClaim("member_name")
                val memberName = claimMemberName.asString()
                val claimMemberID = jwt.getClaim("member_id")
                val memberID = claimMemberID.asString()
                val expiredDate = jwt.expiresAt
                AppLog.logUserInfo("memberID : $memberID")
                AppLog.logUserInfo("memberName : $memberName")

                // Expiry is checked against the device clock only. A token with no expiry date
                // makes Date.after throw NullPointerException, which the catch below turns into
                // the login path.
                var tokenTime = Date(System.currentTimeMillis())
                // JWT가 유호기간이 지났는지 체크
                if (tokenTime.after(jwt.expiresAt)) {
                    // 유호기간 지났음.
                    AppLog.logUserInfo("토큰 만료 : " + jwt.expiresAt)
                    clearSession()
                } else {
                    // 기존 토큰을 사용함.
                    AppLog.logInfo("기존 토큰을 사용함.")

                    // The home screen check further down depends on these values: it starts
                    // HomeActivity only when user_id is not empty.
                    AppConfig.user.user_login_token = jwtToken
                    AppConfig.user.user_id = memberID
                    AppConfig.user.user_name = memberName

                    // save user id for crash
                    FirebaseCrashlytics.getInstance().setUserId(AppConfig.user.user_id)
                    AppLog.logUserInfo("user_id : " + AppConfig.user.user_id)
                    isStartApp = false
                }
            }
        } catch (ex: Exception) {
            AppLog.logException(ex)
        }

        if (isStartApp) {
            // Session is not exists
            exitApp()
            // Reached with no token, an expired token or a decode error.
            startActivity(Intent(this, LoginActivity::class.java))
            val user: ItemUser = AppConfig.user
        } else {
            // Session is exists. So system starts background thread for start other intent activity.
            if (FileUtils.isNetworkConnected(this)) {
                // The server call runs on the IO dispatcher through runBlocking, while await
                // suspends this main-thread coroutine, so the screen stays responsive.
                coroutineScope.launch {
                    val response: ResponseMessage? = async(dispatcher) {
                        runBlocking { SplashDoAsyncCoroutine(this@SplashActivity, null).invokeSuspend(Unit) as ResponseMessage? }
                    }.await()

                    // With no response at all, the user is offered retry or close; the handling on
                    // dismissal is left to ConfirmDismissListener, given this activity and code 2.
                    if (response == null) {
                        try {
                            confirmDialog = createConfirmDialog()
                            confirmDialog.setOnDismissListener(ConfirmDismissListener(this@SplashActivity, 2))
                            if (!isFinishing) {
                                confirmDialog.show()
                            }
                        } catch (ex: Exception) {
                        }
                    } else if (response.result != GatewayResult.OK.toString()) {

                        // If send a access token, Service returns GatewayResult.ER0001 code.
                        if (response.msg == "ER0001") {

                            // Invalid JWT Token. So direct user to login form.
                            val msg = getString(R.string.error_message_er0001)
                            showGrayToast(msg)

                            clearSession()
                            val callIntent = Intent(appContext, LoginActivity::class.java)
                            startActivity(callIntent)
                        } else if (response.msg == "ER0002") {
                            // {'code':401, 'result':'ER0002', 'msg': '입력 파라미터 오류'}
                            val msg = getString(R.string.error_message_er0002)
                            // ER0002 and ER0003 only show a message: the session is kept and no
                            // screen is started, though exitApp below still runs.
                            showGrayToast(msg)
                        } else if (response.msg == "ER0003") {
                            // {'code':401, 'result':'ER0003', 'msg': '회원 정보를 찾을 수 없습니다'}
                            val msg = getString(R.string.error_message_er0003)
                            showGrayToast(msg)
                        } else {

                            // ER0004, ER0005 services error codes
                            // {'code':'401', 'result': 'ER0004', 'msg': '로그인(DB) 정보가 맞지 않습니다.'}
                            // {'code':'401', 'result': 'ER0005', 'msg': '토큰 생성 실패'}
                            var msg = response.msg
                            // A code with no matching string resource is shown to the user as the
                            // raw msg text.
                            AppLog.logUserInfo("Service connection failed. message : $msg")
                            if (msg == "ER0004") {
                                msg = getString(R.string.login_error_e0004)
                            } else if (msg == "ER0005") {
                                msg = getString(R.string.login_error_e0005)
                            } else if (msg == "ER0006") {
                                msg = getString(R.string.login_error_e0006)
                            } else if (msg == "ER0007") {
                                msg = getString(R.string.login_error_e0007)
                            }
                            showGrayToast(msg)

                            clearSession()
                            val callIntent = Intent(appContext, LoginActivity::class.java)
                            startActivity(callIntent)
                        }
                        // Runs after every non-OK branch, including the ones that start
                        // LoginActivity.
                        exitApp()
                    } else {
                        // Reached only when result is OK; IntroCheckCoroutine decides whether the
                        // intro screen comes before home.
                        val isIntroRequired: Boolean = async(dispatcher) {
                            runBlocking { IntroCheckCoroutine(this@SplashActivity, null).invokeSuspend(Unit) as Boolean }
                        }.await()

                        if (isIntroRequired) {
                            exitApp()
                            val callIntent = Intent(appContext, IntroActivity::class.java)
                            startActivity(callIntent)
                        } else {
                            exitApp()
                            // user_id was filled from the token's member_id claim above; when it
                            // is empty, no next screen is started here.
                            if (AppConfig.user.user_id != "") {
                                val callIntent = Intent(appContext, HomeActivity::class.java)
                                startActivity(callIntent)
                            }
                        }
                    }
                }
            } else {
                // Offline with a valid token, no server check runs; dismissal of this dialog is
                // handed to SplashDismissListener2.EXIT_APP.
                try {
                    val dialog = ConnectionAlertDialog(this)
                    dialog.setMessage(getString(R.string.alert_connection_is_lost))
                    dialog.setOnDismissListener(SplashDismissListener2.EXIT_APP)
                    if (!this.isFinishing) {
                        dialog.show()
                    }
                } catch (ex: Exception) {
                }
            }
        }
    }

    /**
     * Every route into prepareResources needs a network connection at launch. Offline, only the
     * alert is shown and the rest of startup does not run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        // 음성파일 보관디렉토리와 최신 단어장 보관 디렉토리 생성
        FileUtils.ensureDirectory(AppConfig.bestAudioDir)
        FileUtils.ensureDirectory(AppConfig.gradeDir)
        FileUtils.ensureDirectory(AppConfig.studyDir)

        // Clear all memory caches and Disk cache
        try {
            // Clear all memory caches
            ImageLoader.getInstance().clearMemoryCache()
            // Clear disk cache
            ImageLoader.getInstance().clearDiskCache()
        } catch (ex: Exception) {
        }

        // On Android 6.0 and later, permissions are checked at runtime. If any is missing,
        // onRequestPermissionsResult continues the flow; otherwise prepareResources runs at once.
        if (FileUtils.isNetworkConnected(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val rc = checkPermissions(requiredPermissions)

                if (rc != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(requiredPermissions, permissionRequestCode)
                } else {
                    prepareResources()
                }
            } else {
                prepareResources()
            }

            val mainImageView = findViewById<ImageView>(R.id.main_image)
            loadImageInto(mainImageView, R.drawable.splash_half)
        } else {
            // If device is offline system displays alert message.
            val dialog = ConnectionAlertDialog(this)
            dialog.setMessage(getString(R.string.alert_connection_is_lost))
            // Not cancelable, so back or an outside tap cannot close it; dismissal goes to
            // ActivityDismissListener.SPLASH_EXIT.
            dialog.setCancelable(false)
            dialog.setOnDismissListener(ActivityDismissListener.SPLASH_EXIT)
            if (!this.isFinishing) {
                dialog.show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        try {
            // Stops a pending goNextRunnable from navigating after the activity is gone.
            handler.removeCallbacks(goNextRunnable)
        } catch (ex: Exception) {
            AppLog.logException(ex)
        }
    }

    /**
     * Can run more than once, for example after returning from settings through onActivityResult,
     * so each step is repeated on every call. It ends by launching CheckAppInfo with this activity
     * on the main-thread scope.
     */
    private fun prepareResources() {

        if (AppConfig.explanationDir.length > 0) {
            val path = AppConfig.explanationDir
            val folder = File(path)
            if (!folder.exists()) {
                folder.mkdirs()
            } else {
                if (!folder.isFile) {
                }
            }
        }

        // The asset is copied on every call; a failed copy is only printed and startup goes on.
        val sentenceInfopath = AppConfig.sentenceDir + "sentence_info.json"
        val assetManager = applicationContext.assets
        try {
            FileUtils.saveStream(sentenceInfopath, assetManager.open("sentence/sentence_info.json"))
        } catch (e: IOException) {
            e.printStackTrace()
        }

        gradeFilePath = AppConfig.gradeDir + "grade_1.3.json"
        // Set before CheckAppInfo is launched below.
        AppConfig.gradeScale = loadGradeScale(gradeFilePath)

        coroutineScope.launch { CheckAppInfo(this@SplashActivity)(this) }
    }

    /**
     * Waits 3000 ms on handler before running checkLoginAndNavigate; a second call posts a second
     * run.
     */
    private fun postGoNext() {
        try {
            handler.postDelayed(goNextRunnable, 3000)
        } catch (ex: Exception) {
            AppLog.logException(ex)
        }
    }

    /**
     * Any earlier dialog is dismissed first, so repeated failed server calls leave a single dialog
     * on screen. The caller sets the dismiss listener.
     */
    private fun createConfirmDialog(): ConfirmDialog {
        if (::confirmDialog.isInitialized) {
            confirmDialog.dismiss()
        }

        confirmDialog = ConfirmDialog(this)
        confirmDialog.setCancelable(false)
        confirmDialog.setMessage(getString(R.string.alert_service_connection_failed))
        confirmDialog.setFirstButtonText(getString(R.string.dialog_button_retry))
        confirmDialog.setSecondButtonText(getString(R.string.button_close))
        return confirmDialog
    }

    /**
     * Reads the file at the same path saveServerAppInfo writes to and parses it as JSON with Gson
     * and AppInfoTypeToken. A missing or unreadable file, or bad JSON, is logged and gives null.
     */
    internal fun loadServerAppInfo(): ResponseAppInfo? {
        val filePath = AppConfig.appDataDir + "server_app_info" + File.separator + "app_info.dat"

        val `object` = null

        try {
            val typeToken = AppInfoTypeToken()
            val jsonString = FileUtils.readFileText(filePath)
            return Gson().fromJson<ResponseAppInfo>(jsonString, typeToken.type)
        } catch (ex: Exception) {

            AppLog.logUserInfo(ex.toString())
        }

        return `object`
    }

    /**
     * Writes serverAppInfo to app_info.dat under appDataDir and returns its path, or "" when
     * writing throws, so callers can test for an empty result.
     */
    internal fun saveServerAppInfo(serverAppInfo: ResponseAppInfo): String {
        try {
            val filePath = AppConfig.appDataDir + "server_app_info" + File.separator + "app_info.dat"

            AppLog.logInfo("saveServerAppInfo : $filePath")

            try {
                FileUtils.writeObjectToFile(serverAppInfo, filePath)
                return filePath
            } catch (ex: Exception) {
                // file write(dat format) occur error
                AppLog.logUserInfo(ex.toString())
            }

        } catch (ex: Exception) {
        }

        return ""
    }

    /**
     * Returning from the settings screen rechecks permissions: if any is still missing it is
     * requested again, otherwise prepareResources runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == settingsRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val rc = checkPermissions(requiredPermissions)

                if (rc != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(requiredPermissions, permissionRequestCode)
                } else {
                    prepareResources()
                }
            } else {
                prepareResources()
            }
        }
    }

    /**
     * An empty grantResults, which Android delivers when the request is interrupted, leaves the
     * flow waiting: neither the dialog nor prepareResources runs. Any other request code finishes
     * the activity.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: kotlin.Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == permissionRequestCode) {
            if (grantResults.size > 0) {
                for (i in grantResults.indices) {
                    // The first permission for which isPermissionDenied returns true shows the
                    // dialog and stops. prepareResources runs only when none do.
                    if (isPermissionDenied(permissions[i], grantResults[i])) {
                        val dialog = ConfirmDialog(this)
                        dialog.setMessage(resources.getString(R.string.intro_permission_body_msg))
                        dialog.setFirstButtonText(resources.getString(R.string.intro_permission_exit_msg))
                        dialog.setSecondButtonText(resources.getString(R.string.intro_permission_set_msg))
                        // The dialog offers exit and settings buttons; what happens on dismissal
                        // is left to SplashDismissListener, given this activity and code 0.
                        dialog.setOnDismissListener(SplashDismissListener(this, 0))
                        if (!this.isFinishing) {
                            dialog.show()
                        }
                        return
                    }
                }

                prepareResources()
            }
        } else {
            finish()
        }
    }
}
