/*
 * Decides where login leads: IntroCheckLambda runs on the activity's IO dispatcher, true opens
 * IntroActivity, and otherwise HomeActivity opens only when AppConfig.user has a non-empty id.
 */
package app.coroutine

import android.content.Intent
import com.brabezo.vena_talk.activity.HomeActivity
import com.brabezo.vena_talk.activity.IntroActivity
import com.brabezo.vena_talk.activity.LoginActivity
import app.core.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

class GoNextActivity(private val activity : LoginActivity) {
	suspend operator fun invoke(scope : CoroutineScope) {
		val isNeed = scope.async(activity.ioDispatcher) { runBlocking { IntroCheckLambda(activity, null).invokeSuspend(Unit) as Boolean } }.await()
		
		if (isNeed) {
			//결과를 기다린 후 이동
			activity.startActivity(Intent(activity.appContext, IntroActivity::class.java))
		}
		else {
			if (AppConfig.user.user_id != "") {
				activity.startActivity(Intent(activity.appContext, HomeActivity::class.java))
			}
		}
		
		// The login activity finishes on every path, even when no screen was started.
		activity.finish()
	}
}
