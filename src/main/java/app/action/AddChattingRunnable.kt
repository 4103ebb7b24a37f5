/*
 * Hands one chat item to the view's own add method, chosen by mode, so the list changes on the
 * thread that runs this.
 */
package app.action

import android.widget.RelativeLayout
import com.brabezo.vena_talk.model.ItemChatting
import com.brabezo.vena_talk.view.ChattingView
import com.brabezo.vena_talk.view.FreeTalkChattingView

/**
 * Adds one chat row on the UI thread. mode 3: target is the ChattingView (steps 1 and 2); mode 5:
 * target is the FreeTalkChattingView (step 3).
 */
class AddChattingRunnable(private val target: RelativeLayout, private val item: ItemChatting, private val mode: Int) : Runnable {

    override fun run() {
        // Other modes do nothing; a target of the wrong view type throws ClassCastException.
        when (mode) {
            3 -> (target as ChattingView).addChatting(item)
            5 -> FreeTalkChattingView.addChatting(target as FreeTalkChattingView, item)
        }
    }
}
