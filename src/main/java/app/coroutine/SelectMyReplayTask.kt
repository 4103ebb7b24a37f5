/*
 * Switches the replay screen to the my-replay list. It marks the my-replay button as selected,
 * stops speech and blocks navigation for one second. It then restarts playback from the first
 * message. Unlike the all-replay task, it makes no network check.
 */
package app.coroutine

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import kotlinx.coroutines.delay
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.activity.ReplayActivity
import com.brabezo.vena_talk.ui.TextViewNotoSansRegular

class SelectMyReplayTask (private val activity: ReplayActivity) {

    suspend fun run(){
        val myReplayButton = activity.findViewById<RelativeLayout>(R.id.button_my_replay)
        myReplayButton.isSelected = true

        val myReplayIconView = activity.findViewById<ImageView>(R.id.my_icon_view)
        myReplayIconView.setBackgroundResource(R.drawable.icon_my_replay_n)

        val myReplayTextView = activity.findViewById<TextViewNotoSansRegular>(R.id.my_text_view)
        myReplayTextView.setTextColor(Color.rgb(253, 133, 108))

        activity.stopTts()

        // Block navigation for a second while the list switches
        activity.findViewById<RelativeLayout>(R.id.replay_navigation_view_blocking).visibility = View.VISIBLE
        delay(1000)
        activity.findViewById<RelativeLayout>(R.id.replay_navigation_view_blocking).visibility = View.GONE

        // With no TTS manager the task ends once the blocking overlay is hidden, and messageIndex
        // stays unchanged.
        val ttsManager = activity.ttsManager ?: return
        activity.messageIndex = 0
        ttsManager.stopVoice()
        activity.playNext()
    }

}
