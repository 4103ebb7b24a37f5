/*
 * Applies one playback-state change to a view when run on the UI thread, chosen by mode; any mode
 * other than 2 or 3 does nothing.
 */
package playback

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.view.ChattingView
import com.brabezo.vena_talk.view.EmotionImageView

/**
 * A playback-state update posted to the UI thread. mode 2: target is a ChattingView and value the
 * Int index of the row whose playing mark changed. mode 3: target is an EmotionImageView and value
 * the String message shown under the emotion, whose message line is made visible.
 */
class PlayStateRunnable(private val target: RelativeLayout, private val value: Any, private val mode: Int) : Runnable {

    override fun run() {
        // A mode that does not match the actual type of target or value ends in a
        // ClassCastException at the casts below.
        when (mode) {
            2 -> {
                val chattingView = target as ChattingView
                // Only that row is rebound, so its playing mark is redrawn without redrawing the
                // whole list.
                chattingView.adapter.notifyItemChanged(value as Int)
            }
            3 -> {
                val emotionImageView = target as EmotionImageView
                // An empty message hides the whole message layout instead of showing an empty
                // line, and the ?. calls skip views that findCachedView does not return.
                val message = value as String
                (emotionImageView.findCachedView(R.id.vena_message) as TextView?)?.text = message
                (emotionImageView.findCachedView(R.id.vena_message_layout) as LinearLayout?)?.visibility =
                    if (message.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }
}
