/*
 * Runs the home screen. On each resume it checks that user data is present and shows a blocking
 * login error dialog when AppConfig.textK holds an error code; otherwise it checks permissions
 * before loading or reloading topics into the TopicLayout. isFirstLoad is shared by refreshTopics
 * and topicRefreshData, so the first of them to succeed calls loadTopics and every later call uses
 * reloadTopics. topicRefreshData fetches topic data on ioContext, then returns to the main thread
 * to update the layout or offer a retry dialog. A Handler counts back presses so that only a
 * second press within two seconds closes the screen, and views are looked up through a small id
 * cache.
 */
package com.brabezo.vena_talk.activity

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Toast
import app.core.AppConfig
import app.coroutine.CommonActivity
import app.coroutine.ConfirmDismissListener
import app.coroutine.DialogDismissListener3
import app.coroutine.HomeTopicAsynchorLambda
import app.coroutine.StudyLogTask
import app.coroutine.doProgressAsynchor
import app.coroutine.sendStudyLog
import app.fileutil.AppLog
import app.fileutil.FileUtils
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.gateway.response.ResponseMessage
import com.brabezo.vena_talk.layout.TopicLayout
import com.brabezo.vena_talk.view.HomeTitleView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import dialog.ConfirmDialog
import dialog.ConnectionAlertDialog
import dialog.LoginErrorDialog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import listener.PopupButtonListener
import kotlin.system.exitProcess

class HomeActivity : CommonActivity() {
    /**
     * Cleared only when a resume finds no usable user data; while it stays true, each onResume
     * repeats the check.
     */
    private var isUserInfoPending = true
    /**
     * True until the first topic load; whichever of refreshTopics or topicRefreshData runs first
     * sets it false, so later calls reload instead.
     */
    private var isFirstLoad = true
    /**
     * Kept as fields so that a dialog still on screen can be dismissed before a new one replaces
     * it.
     */
    lateinit var mConfirmDialog: ConfirmDialog
    lateinit var mLoginErrorDialog: LoginErrorDialog

    private val navigationListener = PopupButtonListener(this)
    /**
     * Dispatcher for blocking work; topicRefreshData runs its topic request on it.
     */
    val ioContext: CoroutineDispatcher = Dispatchers.IO

    /**
     * Backing map for findViewCached, keyed by view id.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    private val mResetMessageWhat = 1
    private var mBackPressCount = 0

    /**
     * Message 0 arrives on each back press: it cancels any pending reset, shows the close hint
     * only while the count is below 2, and schedules a reset 2000 ms later, so presses count
     * together only when they fall within two seconds of each other.
     */
    private val mResetHandler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                removeMessages(mResetMessageWhat)
                if (mBackPressCount < 2) {
                    try {
                        Toast.makeText(applicationContext, resources.getString(R.string.msg_toast_closed), Toast.LENGTH_SHORT).show()
                    } catch (e: Exception) { AppLog.logException(e) }
                }
                sendEmptyMessageDelayed(mResetMessageWhat, 2000)
            } else if (msg.what == mResetMessageWhat) {
                // Two seconds passed without another press, so the next press starts counting from
                // one again.
                mBackPressCount = 0
            }
        }
    }

    /**
     * Example: a first press makes the count 1, shows the toast and returns; a second press within
     * 2000 ms makes it 2, reports the crash log and closes. A press after the reset has fired sees
     * a count of 1 again.
     */
    override fun onBackPressed() {
        mBackPressCount++
        mResetHandler.sendEmptyMessage(0)
        if (mBackPressCount < 2) return
        reportCrashLog()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        try {
            // While this screen is in front, the hardware volume keys adjust the music stream.
            volumeControlStream = AudioManager.STREAM_MUSIC
        } catch (e: Exception) {
            AppLog.logException(e)
        }
        (findViewCached(R.id.main_navigation_view) as BottomNavigationView).setOnNavigationItemSelectedListener(navigationListener)
        (findViewCached(R.id.main_navigation_view) as BottomNavigationView).isItemHorizontalTranslationEnabled = false
        (findViewCached(R.id.main_navigation_view) as BottomNavigationView).labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
        // Launched in a new Main scope and not awaited, so onCreate returns before the study log
        // is sent.
        CoroutineScope(Dispatchers.Main).launch { sendStudyLog(this@HomeActivity) }
    }

    override fun onResume() {
        super.onResume()
        /**
         *  Home 화면이 재시작 될 때 사용자 정보가 모두 비어 있으면 비정상으로 판단하고 앱을 재시작
         */
        var isValid = true
        // A missing user, or one whose id, token, nickname and name are all empty, marks the state
        // invalid; anything thrown during the check is ignored and leaves the state valid.
        try {
            if (isUserInfoPending) {
                if (AppConfig.user == null) {
                    isUserInfoPending = false
                    isValid = false
                } else {
                    if (AppConfig.user.user_id == "" && AppConfig.user.user_login_token == "" &&
                        AppConfig.user.user_nick == "" && AppConfig.user.user_name == "") {
                        isUserInfoPending = false
                        isValid = false
                    }
                }
            }
        } catch (e: Exception) { }
        // restartApp ends the process, so nothing below runs when the state is invalid.
        if (!isValid) { restartApp() }
        AppLog.logInfo(" AppConfig.user.user_login_id : " + AppConfig.user.user_login_id)
        // A non-empty textK means a login error was recorded; the error dialog then takes the
        // place of the permission check and the topic load.
        if (AppConfig.textK.isNotEmpty()) {
            try {
                if (::mLoginErrorDialog.isInitialized) { mLoginErrorDialog.dismiss() }
                mLoginErrorDialog = LoginErrorDialog(this)
                // Codes ER0004 to ER0007 each map to their own string; any other code leaves the
                // body text empty.
                mLoginErrorDialog.bodyMessageView.text = if (AppConfig.textK == "ER0004") {
                    getString(R.string.login_error_e0004)
                } else if (AppConfig.textK == "ER0005") {
                    getString(R.string.login_error_e0005)
                } else if (AppConfig.textK == "ER0006") {
                    getString(R.string.login_error_e0006)
                } else if (AppConfig.textK == "ER0007") {
                    getString(R.string.login_error_e0007)
                } else {
                    ""
                }
                mLoginErrorDialog.bodyMessageView.visibility = View.VISIBLE
                mLoginErrorDialog.subMessageView.visibility = View.GONE
                mLoginErrorDialog.setCancelable(false)
                // The dialog cannot be cancelled, and dismissing it goes through EXIT_APP, so the
                // user cannot stay on this screen past a login error.
                mLoginErrorDialog.setOnDismissListener(DialogDismissListener3.EXIT_APP)
                if (!isFinishing) { mLoginErrorDialog.show() }
            } catch (e: Exception) {
                AppLog.logException(e)
            }
        } else {
            // 권한 있는지 화인
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 권한 없는 경우 권한 요청
                if (checkPermissions(allPermissions) == PackageManager.PERMISSION_GRANTED) { refreshTopics() } else { requestPermissions(allPermissions, permissionRequestCode) }
            } else { refreshTopics() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending reset messages so the handler does not act after the activity is gone.
        mResetHandler.removeCallbacksAndMessages(null)
    }

    /**
     * *********************************************************************************************
     * HOME - 토픽 초기 로딩 및 갱신
     * *********************************************************************************************
     */
    fun refreshTopics() {
        // The first call loads topics for the layout's selected month with 1 and the user's level
        // code; later calls just reload.
        if (isFirstLoad) {
            isFirstLoad = false
            try {
                (findViewCached(R.id.topic_layout) as TopicLayout).loadTopics((findViewCached(R.id.topic_layout) as TopicLayout).selectedMonth, 1, AppConfig.userLevelData?.lv_cd)
            } catch (e: Exception) { }
        } else {
            try {
                (findViewCached(R.id.topic_layout) as TopicLayout).reloadTopics()
            } catch (e: Exception) { }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results for any other request code finish the activity.
        if (requestCode == permissionRequestCode) {
            // 요청한 권한 갯수만큼 반복문 수행
            if (grantResults.isNotEmpty()) {
                // Only a non-empty result array gets here; an empty one leads to neither the
                // dialog nor the restart.
                for (i in grantResults.indices) {
                    // The first entry for which isPermissionDenied returns true shows the dialog
                    // and stops the loop. Only if none match does the app restart.
                    if (isPermissionDenied(permissions[i], grantResults[i])) {
                        // 권한을 허용하지 않은 경우
                        val alertDialog = ConfirmDialog(this)
                        alertDialog.setMessage(resources.getString(R.string.intro_permission_body_msg))
                        alertDialog.setFirstButtonText(resources.getString(R.string.intro_permission_exit_msg))
                        alertDialog.setSecondButtonText(resources.getString(R.string.intro_permission_set_msg))
                        alertDialog.setOnDismissListener(ConfirmDismissListener(this, 0))
                        if (!isFinishing) { alertDialog.show() }
                        return
                    }
                }
                // 요청한 권한을 모두 허용한 경우
                restartApp()
            }
        } else { finish() }
    }

    /**
     *  AppConfig.locale 을 비우고 앱을 재시작한다.
     */
    fun restartApp() {
        AppConfig.locale = ""
        // The package's own launch intent starts the app again from its entry activity.
        val intent = appContext.packageManager.getLaunchIntentForPackage(appContext.packageName)
        appContext.startActivity(intent)
        // Kills this process right after the relaunch is requested, so code after any restartApp
        // call never runs.
        exitProcess(0)
    }

    /**
     * *********************************************************************************************
     *
     * 토픽 데이터 관리 기능
     *
     * *********************************************************************************************
     */
    // 토픽 레벨목록 데이터 요청
    // 토픽 레벨 목록 에이싱크 요청
    fun topicRefreshData() {
        // When offline, no request is made and the connection alert in the else branch is shown
        // instead.
        if (FileUtils.isNetworkConnected(appContext)) {
            // 토픽 데이터 로딩
            val topicLayout = findViewCached(R.id.topic_layout) as TopicLayout
            try {
                // The title is filled from the cached level data before the request, so it is
                // visible while topics load.
                if (AppConfig.userLevelData != null) {
                    (topicLayout.findCachedViewById(R.id.title_layout) as HomeTitleView).setData(AppConfig.userLevelData)
                }
            } catch (e: Exception) { }

            CoroutineScope(Dispatchers.Main).launch {
                showProgressDialog(getString(R.string.popup_loading))
                // The topic request runs on ioContext while this coroutine suspends on await, so
                // the layout and dialog updates below run on the main thread.
                val result: ResponseMessage? = async(ioContext) { HomeTopicAsynchorLambda(this@HomeActivity, null).invoke(this, null) as ResponseMessage? }.await()
                // A null result is treated as a failed connection; a non-null one loads or reloads
                // exactly as refreshTopics does, through the same isFirstLoad flag.
                if (result != null) {
                    if (isFirstLoad) {
                        isFirstLoad = false
                        (findViewCached(R.id.topic_layout) as TopicLayout).loadTopics((findViewCached(R.id.topic_layout) as TopicLayout).selectedMonth, 1, AppConfig.userLevelData?.lv_cd)
                    } else {
                        (findViewCached(R.id.topic_layout) as TopicLayout).reloadTopics()
                    }
                } else {
                    // The previous dialog is dismissed first so that only one retry dialog is ever
                    // on screen.
                    if (::mConfirmDialog.isInitialized) { mConfirmDialog.dismiss() }
                    mConfirmDialog = ConfirmDialog(this@HomeActivity)
                    mConfirmDialog.setCancelable(false)
                    mConfirmDialog.setMessage(getString(R.string.alert_service_connection_failed))
                    mConfirmDialog.setFirstButtonText(getString(R.string.dialog_button_retry))
                    mConfirmDialog.setSecondButtonText(getString(R.string.button_close))
                    mConfirmDialog = mConfirmDialog
                    // ConfirmDismissListener receives 1 here, while the permission dialog passes
                    // 0.
                    mConfirmDialog.setOnDismissListener(ConfirmDismissListener(this@HomeActivity, 1))
                    if (!isFinishing) { mConfirmDialog.show() }
                }
                // Runs after either branch, so the progress dialog closes on success and on
                // failure.
                dismissProgress()
                AppLog.logInfo("viewPager.currentItem end3")
            }
        } else {
            val mConnectionDialog = ConnectionAlertDialog(appContext)
            mConnectionDialog.setMessage(getString(R.string.alert_connection_is_lost))
            mConnectionDialog.setOnDismissListener(DialogDismissListener3.HOME_RESTART)
            if (!isFinishing) { mConnectionDialog.show() }
        }
    }

    // Sends the "home" study log; called by sendStudyLog on ioContext.
    suspend fun studyLogTask() = coroutineScope { StudyLogTask(this, this@HomeActivity) }

    // Collects the progress report of every level; called by progressRefreshData on ioContext.
    suspend fun progressReportCoroutine() = coroutineScope { doProgressAsynchor(this, this@HomeActivity) }

    // The version row of the Setting tab opens the store page of this app.
    fun runHomeAction() {
        openAppStore()
    }

    companion object {
        const val DEFAULT_ID = 0
    }

    // id 로 찾은 View 를 캐시에 보관하고 재사용한다.
    fun findViewCached(id: Int): View? {
        // Null lookups are never stored, so an id that is absent from the layout is searched again
        // on every call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
