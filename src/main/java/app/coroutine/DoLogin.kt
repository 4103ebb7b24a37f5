/*
 * Runs the login for LoginActivity: a blocking request on the activity's IO dispatcher, then
 * checks on the reply that each dismiss the progress dialog when they fail. A good reply carries a
 * JWT whose claims fill the shared AppConfig.user and are saved to activity.config.
 * LoginAsynchorLambda then runs a second step, and its ResponseMessage decides whether the session
 * is cleared or GoNextActivity opens the next screen. AppConfig.textK carries an ER code or an
 * empty string to that screen.
 */
package app.coroutine

import com.auth0.android.jwt.JWT
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.activity.LoginActivity
import com.brabezo.vena_talk.gateway.APIClient
import com.brabezo.vena_talk.gateway.BrabezoAPI
import com.brabezo.vena_talk.gateway.GatewayResult
import com.brabezo.vena_talk.gateway.response.ResponseLogin
import com.brabezo.vena_talk.gateway.response.ResponseMessage
import com.brabezo.vena_talk.model.ItemUser
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.core.AppConfig
import app.fileutil.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import retrofit2.Response
import java.util.Locale

/**
 * id and password are held as character lists and made into Strings only for the request.
 */
class DoLogin (private val activity : LoginActivity, private val id : List<Char>, private val password : List<Char>) {
	/**
	 * Resets the shared user and textK first, then launches the handler on the main scope and
	 * returns without waiting for the login.
	 */
	suspend operator fun invoke() {
		AppConfig.user = ItemUser()
		AppConfig.textK = ""
		
		activity.mainScope.launch {
			loginResponseHandler()
		}
	}
	
	/**
	 * Runs synchronously on the calling thread; any exception from building or executing the call
	 * is logged and becomes null, which the handler treats as a connection failure.
	 */
	private fun loginApiCall() : Response<ResponseLogin>? {
		val response = try {
			val apiService = APIClient.getClient(1).create(BrabezoAPI::class.java)
			val call = apiService.login("API_USER_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER", String(id.toCharArray()), String(password.toCharArray()))
			call.execute()
		}
		catch (e : Exception) {
			AppLog.logException(e)
			return null
		}
		try {
			for(idChar in id) { idChar.code.and(0) }
		}
		catch (e : Exception) {
		}
		try {
			for(pwChar in password) { pwChar.code.and(0) }
		}
		catch (e : Exception) {
		}
		return response
	}
	
	/**
	 * Checks run in order and each failing one returns, so later steps can rely on a non-null,
	 * successful reply whose result passed the OK check.
	 */
	private suspend fun CoroutineScope.loginResponseHandler() {
		activity.showProgressDialog(activity.getString(R.string.popup_loading))
		
		// execute() blocks, so the call runs on activity.ioDispatcher and is awaited from here.
		val response = async(activity.ioDispatcher) { loginApiCall() }.await()
		
		// Retries while loginAttempts is below 3 and bumps it each time, so counts 0, 1 and 2 each
		// retry after one second; at 3 the connection-failed dialog is shown instead. The count is
		// not reset here.
		if (response == null) {
			if (activity.loginAttempts < 3) {
				activity.loginAttempts++
				AppLog.logInfo("재시도 카운트. :  ${activity.loginAttempts}")
				//딜레이
				delay(1000)
				//다시 로그인 호출
				activity.attemptLogin()
				activity.dismissProgress()
				return
			}
			
			// The dialog is kept on the activity and shown only if the activity is not finishing,
			// since a dialog on a closing window can fail to show.
			activity.mConfirmDialog = activity.createConnectionFailedDialog()
			activity.mConfirmDialog
				.setOnDismissListener(LayoutDismissListener(activity, 0))
			if (!activity.isFinishing) {
				activity.mConfirmDialog.show()
			}
			
			activity.dismissProgress()
			return
		}
		
		if (!response.isSuccessful) {
			LoginActivity.handleLoginError(activity, "Service connection failed.")
			AppLog.logUserInfo("Service connection failed. 05")
			activity.dismissProgress()
			return
		}
		
		val data = response.body()
		
		if (data == null) {
			LoginActivity.handleLoginError(activity, "Service connection failed.")
			AppLog.logUserInfo("Service connection failed. 04")
			activity.dismissProgress()
			return
		}
		
		// The result passes when it is "ok" after trimming, or "OK" in any letter case after
		// uppercasing and trimming.
		if (data.result.trim() != "ok" && data.result.uppercase(Locale.ROOT).trim() != "OK") {
			var errorMsg = data.msg
			// An auth_fail code replaces the server's message with the localized invalid-id text.
			if (data.code.contains("auth_fail")) {
				errorMsg = activity.getString(R.string.toast_login_Invalid_id)
			}
			
			LoginActivity.handleLoginError(activity, errorMsg)
			AppLog.logUserInfo("Service connection failed. 02")
			activity.dismissProgress()
			return
		}
		
		
		val loginResult = ResponseMessage()
		
		if (response.isSuccessful) {
			if (GatewayResult.OK.toString() == data.result.uppercase(Locale.ROOT)) {
				//AuthJwt Data
				val token_str = data.data
				// The token is only decoded to read its claims; asString gives null when a claim
				// is absent.
				val jwt = JWT(token_str)
				val member_name = jwt.getClaim("member_name").asString()
				val member_id = jwt.getClaim("member_id").asString()
				val member_exp = jwt.expiresAt
				
				AppConfig.user.user_login_token = token_str
				AppConfig.user.user_id = member_id
				AppConfig.user.user_name = member_name
				FirebaseCrashlytics.getInstance().setUserId(AppConfig.user.user_id)
				AppLog.logUserInfo("user_id : ${AppConfig.user.user_id}")
				// LAST_STUDENT_ID must be read before it is overwritten below, so the comparison
				// uses the id from the previous login.
				val sid = activity.config.getInt("LAST_STUDENT_ID", -1)
				AppLog.logInfo("새로운 계정 로그인 : ${AppConfig.user.user_id == sid.toString()}")
				// Stores true when the new id equals that stored id, for example id "42" after a
				// stored 42.
				activity.config.putBoolean("KEY_CHANGED_NEWLOGIN", (AppConfig.user.user_id == sid.toString()))
				activity.config.putString("KEY_LAST_LOGIN_TOKEN", token_str)
				// An empty id is stored as -1; any other id is parsed as an int.
				activity.config.putInt("LAST_STUDENT_ID", if (AppConfig.user.user_id.isEmpty()) -1 else Integer.parseInt(AppConfig.user.user_id))
				
				val messageResult = data.result.uppercase(Locale.ROOT)
				loginResult.result = messageResult
				loginResult.msg = data.msg
				
				AppLog.logInfo("doLogin - TopicList  : ${loginResult.result}")
			}
			else {
				loginResult.result = GatewayResult.FAIL.toString()
				loginResult.msg = data.msg
			}
		}
		else {
			loginResult.result = GatewayResult.FAIL.toString()
			loginResult.msg = data.msg
		}
		
		// Stops when the token step gave no OK result; the dialog closes but no error is shown.
		if (loginResult.result != GatewayResult.OK.toString()) {
			AppLog.logInfo("오류 메시지 : ${data.result}")
			activity.dismissProgress()
			return
		}
		
		
		// The second step runs on the IO dispatcher through runBlocking and is cast to
		// ResponseMessage?, so null means it produced no reply.
		val result = async(activity.ioDispatcher) { runBlocking { LoginAsynchorLambda(activity, null).invokeSuspend(Unit) as ResponseMessage? } }.await()
		
		if (result == null) {
			activity.mConfirmDialog = activity.createConnectionFailedDialog()
			activity.mConfirmDialog
				.setOnDismissListener(GoNextDismissListener(activity))
			if (!activity.isFinishing) {
				activity.mConfirmDialog.show()
			}
			AppLog.logInfo("오류 메시지 : ${data.result}")
			activity.dismissProgress()
			return
		}
		
		// Non-OK replies are sorted by msg: ER0001 to ER0003 and a null msg show a toast and clear
		// the session, ER0004 to ER0007 still move on, and anything else clears the session
		// silently.
		if (result.result != GatewayResult.OK.toString()) {
			activity.dismissProgress()
			if (result.msg == "ER0001") {
				val rslt = activity.getString(R.string.error_message_er0001)
				activity.showGrayToast(rslt)
				//추가 저장 세션값 클리어
				activity.clearSession()
				AppLog.logInfo("오류 메시지 : ${data.result}")
				activity.dismissProgress()
				
				return
			}
			
			if (result.msg == "ER0002") {
				val rslt = activity.getString(R.string.error_message_er0002)
				activity.showGrayToast(rslt)
				//추가 저장 세션값 클리어
				activity.clearSession()
				AppLog.logInfo("오류 메시지 : ${data.result}")
				activity.dismissProgress()
				
				return
			}
			
			if (result.msg == "ER0003") {
				val rslt = activity.getString(R.string.error_message_er0003)
				activity.showGrayToast(rslt)
				//추가 저장 세션값 클리어
				activity.clearSession()
				AppLog.logInfo("오류 메시지 : ${data.result}")
				activity.dismissProgress()
				
				return
			}
			
			if (result.msg == null) {
				val rslt = activity.getString(R.string.error_message_er0001)
				activity.showGrayToast(rslt)
				//추가 저장 세션값 클리어
				activity.clearSession()
				AppLog.logInfo("오류 메시지 : ${data.result}")
				activity.dismissProgress()
				
				return
			}
			
			// These codes keep the flow going: the code stays in AppConfig.textK for the next
			// screen while GoNextActivity runs on the main scope.
			if(result.msg == "ER0004" ||result.msg == "ER0005" || result.msg == "ER0006" ||result.msg == "ER0007"){
				AppConfig.textK = result.msg.toString()
				activity.mainScope.launch { GoNextActivity(activity).invoke(this) }
				
				AppLog.logInfo("오류 메시지 : ${data.result}")
				activity.dismissProgress()
				return
			}
			
			activity.clearSession()
			AppLog.logInfo("오류 메시지 : ${data.result}")
			activity.dismissProgress()
			return
		}
		
		
		// Keeps the progress dialog up for at least timeoutMillis. For example, with a minimum
		// of 1500 ms and a start 400 ms ago, it waits about 1100 ms more. With no start time
		// recorded, it waits the full minimum.
		val elapsedTime = if (activity.progressStartTime > 0L) System.currentTimeMillis() - activity.progressStartTime else 0L
		if (elapsedTime < activity.timeoutMillis) {
			val remainingTime = activity.timeoutMillis -
					if (activity.progressStartTime > 0L) System.currentTimeMillis() - activity.progressStartTime else 0L
			delay(remainingTime)
		}
		
		activity.dismissProgress()
		
		// An empty textK marks a plain success for the next screen.
		if (result.result == GatewayResult.OK.toString()) {
			AppConfig.textK = ""
			activity.mainScope.launch { GoNextActivity(activity).invoke(this) }
		} else {
			val resultMessage = result.msg
			if (resultMessage.isNotEmpty()) {
				val rsltMsg = activity.getString(R.string.error_message_er0001)
				LoginActivity.handleLoginError(activity, rsltMsg)
				AppLog.logUserInfo("result.msg 01 : ${result.msg}")
			} else {
				LoginActivity.handleLoginError(activity, "Service connection failed.")
				AppLog.logUserInfo("Service connection failed. 01")
			}
		}
		
		AppLog.logInfo("오류 메시지 : ${data.result}")
		activity.dismissProgress()
	}
	
}
