/*
 * Drives the login screen. On create it fills the country and language buttons from the stored
 * config, wires each control to a click listener, warns when the network is down, and shows the
 * permission dialog only when the stored flag allows it. attemptLogin checks connectivity, trims
 * the id and password, and hands them to DoLogin on a main-thread coroutine. handleLoginError is a
 * static entry point that takes this activity, clears the held user, token and last student id,
 * and shows a toast for an error code. Dialogs are kept in fields so a newer one replaces an older
 * one and onDestroy can dismiss them.
 */
package com.brabezo.vena_talk.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.database.AppDatabase
import com.brabezo.vena_talk.model.ItemUser
import com.brabezo.vena_talk.ui.ButtonNotoSansBold
import com.brabezo.vena_talk.ui.ButtonNotoSansRegular
import com.brabezo.vena_talk.ui.TextViewNotoSansRegular
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.coroutine.CommonActivity
import app.coroutine.ViewClickListener
import app.coroutine.LoginClickListener
import app.coroutine.ActivityDismissListener
import app.coroutine.DoLogin
import app.core.AppConfig
import app.fileutil.AppLog
import app.fileutil.FileUtils
import dialog.ConfirmDialog
import dialog.ConnectionAlertDialog
import dialog.CountryDialogFragment
import dialog.LanguageDialogFragment
import dialog.PermissionDialog

class LoginActivity : CommonActivity(), View.OnClickListener {
    val mainScope = CoroutineScope(Dispatchers.Main)
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    @JvmField val databaseLazy: Lazy<AppDatabase> = lazy { AppDatabase.getInstance(this) }
    /**
     * Getter over the inherited config, re-read on each access. The country, language and
     * ShowPermission flag all go through it.
     */
    val mConfig get() = config

    lateinit var mConfirmDialog: ConfirmDialog
    lateinit var countryDialog: CountryDialogFragment
    lateinit var languageDialog: LanguageDialogFragment

    lateinit var mPermissionDialog: PermissionDialog

    @JvmField var loginAttempts: Int = 0

    fun setSnsLoginType(type: String) {
        // the SNS types are only compared here, nothing is stored
        AppConfig.codeFb == type
        AppConfig.codeKa == type
        AppConfig.codeNv == type
    }

    fun attemptLogin() {

        // The network is checked before the fields are read. When offline, no login is attempted
        // and a dialog is shown instead; dismissing it runs LOGIN_EXIT.
        if (FileUtils.isNetworkConnected(this)) {
            // Trimming drops leading and trailing whitespace, so input of only spaces counts as
            // empty and leads to the toast below. For example, "  abc " is sent as "abc".
            val loginId = (findViewById<View>(R.id.login_id_edit) as EditText).text.trim()
            val loginPw = (findViewById<View>(R.id.login_pw_edit) as EditText).text.trim()
            if (loginId.isNotEmpty() && loginPw.isNotEmpty()) {
                // The trimmed values are passed as character lists and DoLogin is invoked inside a
                // coroutine on the main dispatcher, so attemptLogin returns before that call runs.
                mainScope.launch { DoLogin(this@LoginActivity, loginId.toList(), loginPw.toList())() }
            } else {
                val noArgsStr = getString(R.string.login_id_pw_check_msg)
                showGrayToast(noArgsStr)
            }
        } else {
            val connectionAlertDialog = ConnectionAlertDialog(this)
            connectionAlertDialog.setMessage(getString(R.string.alert_connection_is_lost))
            connectionAlertDialog.setOnDismissListener(ActivityDismissListener.LOGIN_EXIT)
            // No dialog is shown once the activity is finishing.
            if (!this@LoginActivity.isFinishing) {
                connectionAlertDialog.show()
            }
        }
    }

    fun getCountryName(code: String): String {
        // Only this exact code, trailing space included, maps to the Japanese name. Every other
        // value, including an empty one, gives the Korean name.
        return if (code == "JAPAN ") {
            getString(R.string.country_jp)
        } else {
            getString(R.string.country_ko)
        }
    }

    fun getLanguageName(code: String): String {
        // Both the bare code ko and the Locale.KOREA form ko_KR give the Korean name, and anything
        // else, such as en, gives English. The non-short-circuit or evaluates both checks, which
        // has no side effect here.
        return if (code.contentEquals("ko") or code.contentEquals(Locale.KOREA.toString())) {
            getString(R.string.language_ko)
        } else {
            getString(R.string.language_en)
        }
    }

    fun changeLanguage(language: String) {
        // The new code is saved to config before setAppLanguage is called, and the button label is
        // refreshed from the same code.
        mConfig.language = language
        (findViewById<View>(R.id.button_language) as TextView).text = getLanguageName(language)
        setAppLanguage()
    }

    // Builds a fresh retry/close dialog for a failed service connection; the caller shows it
    fun createConnectionFailedDialog(): ConfirmDialog {
        // Any earlier dialog is dismissed first, so only one connection-failed dialog is held in
        // the field for onDestroy to close.
        if (this::mConfirmDialog.isInitialized) {
            mConfirmDialog.dismiss()
        }
        mConfirmDialog = ConfirmDialog(this)
        // Marked non-cancelable, leaving the retry and close buttons set below as the choices.
        mConfirmDialog.setCancelable(false)
        mConfirmDialog.setMessage(getString(R.string.alert_service_connection_failed))
        mConfirmDialog.setFirstButtonText(getString(R.string.dialog_button_retry))
        mConfirmDialog.setSecondButtonText(getString(R.string.button_close))
        return mConfirmDialog
    }

    override fun onClick(view: View?) {
        // A null view returns at once, and ids not listed in the when are ignored.
        val viewId: Int = view?.id ?: return
        when (viewId) {
            R.id.login_sign_up -> {
                openWebView("https://account.sample-academy.example/join")
            }

            // The three SNS layouts only log and pass their code to setSnsLoginType.
            R.id.login_naver_layout -> {
                AppLog.logInfo("login_naver_layout")
                setSnsLoginType(AppConfig.codeNv)
            }

            R.id.login_facebook_layout -> {
                AppLog.logInfo("login_facebook_layout")
                setSnsLoginType(AppConfig.codeFb)
            }

            R.id.login_kakao_layout -> {
                AppLog.logInfo("login_kakao_layout")
                setSnsLoginType(AppConfig.codeKa)
            }

            R.id.login_find_id -> {
                openWebView("https://account.sample-academy.example/find/id")
            }

            R.id.login_find_password -> {
                openWebView("https://account.sample-academy.example/find/password")
            }

            R.id.login_button_layout -> {
                val classroomIntent = Intent(this@LoginActivity.application, ClassRoomActivity::class.java)
                startActivity(classroomIntent)
                // Calling finish after startActivity drops the login screen from the back stack,
                // so pressing back in the classroom does not return here.
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        (findViewById<View>(R.id.button_country) as TextView).text =
            getCountryName(mConfig.country)
        // Any country string containing KOREA shows the web member links. Otherwise INVISIBLE
        // hides them but keeps their layout space.
        if (mConfig.country.contains("KOREA")) {
            (findViewById<View>(R.id.web_member_function_layout) as LinearLayout).visibility =
                View.VISIBLE
        } else {
            (findViewById<View>(R.id.web_member_function_layout) as LinearLayout).visibility =
                View.INVISIBLE
        }

        (findViewById<View>(R.id.button_country) as ButtonNotoSansRegular).setOnClickListener(
            ViewClickListener(
                this, 1
            )
        )
        (findViewById<View>(R.id.button_language) as TextView).text =
            getLanguageName(mConfig.language)
        (findViewById<View>(R.id.button_language) as ButtonNotoSansRegular).setOnClickListener(
            LoginClickListener(this, 1)
        )
        (findViewById<View>(R.id.login_naver_layout) as ButtonNotoSansBold).setOnClickListener(this)
        (findViewById<View>(R.id.login_facebook_layout) as ButtonNotoSansBold).setOnClickListener(
            this
        )
        (findViewById<View>(R.id.login_kakao_layout) as ButtonNotoSansBold).setOnClickListener(this)
        (findViewById<View>(R.id.login_sign_up) as TextViewNotoSansRegular).setOnClickListener(this)
        (findViewById<View>(R.id.login_find_id) as TextViewNotoSansRegular).setOnClickListener(this)
        (findViewById<View>(R.id.login_find_password) as TextViewNotoSansRegular).setOnClickListener(
            this
        )
        (findViewById<View>(R.id.login_button_layout) as ButtonNotoSansBold).setOnClickListener(
            LoginClickListener(this, 0))

        // Startup offline check. Its dismissal runs LOGIN_EXIT_ALT, not the login-time handler.
        if (!FileUtils.isNetworkConnected(this)) {
            val connectionAlertDialog = ConnectionAlertDialog(this)
            connectionAlertDialog.setMessage(getString(R.string.alert_connection_is_lost))
            connectionAlertDialog.setOnDismissListener(ActivityDismissListener.LOGIN_EXIT_ALT)
            if (!this@LoginActivity.isFinishing) {
                connectionAlertDialog.show()
            }
        }

        // ShowPermission defaults to true, so the dialog appears on the first launch. The flag is
        // cleared before the dialog is built, so even if showing throws, the dialog is not retried
        // on later launches.
        if (mConfig.getBoolean("ShowPermission", true)) {
            mConfig.putBoolean("ShowPermission", false)

            try {
                if (this::mPermissionDialog.isInitialized) {
                    if (mPermissionDialog.isShowing) {
                        mPermissionDialog.dismiss()
                    }
                }

                // A new PermissionDialog is created each time and kept in the field so onDestroy
                // can dismiss it.
                mPermissionDialog = PermissionDialog(this)
                mPermissionDialog.setCancelable(true)
                mPermissionDialog.show()
            } catch (e: Exception) {
                AppLog.logException(e)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        try {
            // Each field is checked with isInitialized because either dialog may never have been
            // created. Any exception while dismissing is logged so destruction goes on.
            if (this::mConfirmDialog.isInitialized) {
                mConfirmDialog.dismiss()
            }
            if (this::mPermissionDialog.isInitialized) {
                mPermissionDialog.dismiss()
            }
        } catch (e: Exception) {
            AppLog.logException(e)
        }
    }

    companion object {
        @JvmStatic
        fun handleLoginError(context: LoginActivity, errorCode: String) {
            AppConfig.user = ItemUser() // 내부적으로 갖고 있는 값 초기화
            AppConfig.userToken = ""
            // This runs before the message is chosen, so the session state is cleared whatever the
            // error code is.
            context.mConfig.putInt("LAST_STUDENT_ID", -1)
            context.setSnsLoginType("")
            AppLog.logUserInfo("Service connection failed. message : $errorCode")

            // Starts as the raw code, so only ER0004 to ER0007 are replaced by localized text. Any
            // other code, for example ER0001 or an empty string, is shown as it is.
            var resultMsg = errorCode

            when (errorCode) {
                "ER0004" -> resultMsg = context.getString(R.string.login_error_e0004)
                "ER0005" -> resultMsg = context.getString(R.string.login_error_e0005)
                "ER0006" -> resultMsg = context.getString(R.string.login_error_e0006)
                "ER0007" -> resultMsg = context.getString(R.string.login_error_e0007)
            }

            context.showGrayToast(resultMsg)
        }

        const val DEFAULT_FLAG = 0
    }
}
