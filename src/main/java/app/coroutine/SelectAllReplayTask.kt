/*
 * Switches the replay screen to the all-replay list and restarts playback from the first message.
 * Without a network connection it only shows a connection-lost alert and returns. Otherwise it
 * marks the all-replay button as selected, stops speech and blocks navigation for one second. It
 * then resets the message index and plays from the start. It suspends during the delay, so it must
 * run inside a coroutine.
 */
package app.coroutine

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import kotlinx.coroutines.delay
import app.fileutil.FileUtils
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.activity.ReplayActivity
import com.brabezo.vena_talk.ui.TextViewNotoSansRegular
import dialog.ConnectionAlertDialog

class SelectAllReplayTask (private val activity: ReplayActivity) {

    suspend fun run(){
        if (!FileUtils.isNetworkConnected(activity.appContext)) {
            // An existing alert is dismissed before being replaced. The new one is not shown while
            // the activity is finishing.
            if (activity.alertDialog != null)
                activity.alertDialog!!.dismiss()
            activity.alertDialog = ConnectionAlertDialog(activity.appContext)
            activity.alertDialog!!.setMessage(activity.getString(R.string.alert_connection_is_lost))
            activity.alertDialog!!.setOnDismissListener(SplashDismissListener2.CLOSE_KEEP)
            if (!activity.isFinishing)
                activity.alertDialog!!.show()
            return
        }
        val allReplayButton = activity.findViewById<RelativeLayout>(R.id.button_all_replay)
        allReplayButton.isSelected = true

        val allReplayIconView = activity.findViewById<ImageView>(R.id.all_icon_view)
        allReplayIconView.setBackgroundResource(R.drawable.icon_all_replay_n)

        val allReplayTextView = activity.findViewById<TextViewNotoSansRegular>(R.id.all_text_view)
        allReplayTextView.setTextColor(Color.rgb(253, 133, 108))

        activity.stopTts()
        // Block navigation for a second while the list switches
        activity.findViewById<RelativeLayout>(R.id.replay_navigation_view_blocking).visibility = View.VISIBLE
        delay(1000)
        activity.findViewById<RelativeLayout>(R.id.replay_navigation_view_blocking).visibility = View.GONE

        val ttsManager = activity.ttsManager ?: return
        activity.messageIndex = 0
        ttsManager.stopVoice()
        activity.playNext()
    }

}
