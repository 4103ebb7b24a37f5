/*
 * Each of the two lists is checked on its own, so a hint at the end of only one of them is still
 * removed.
 */
package app.action

import com.brabezo.vena_talk.model.ItemChattingHint
import com.brabezo.vena_talk.view.FreeTalkChattingView

/**
 * The free-talk counterpart of ChattingTrimRunnable mode 1: mode 6 drops a trailing hint row from
 * the log and from the shown page, then redraws.
 */
class FreeTalkTrimRunnable(private val view: FreeTalkChattingView, private val mode: Int) : Runnable {

    override fun run() {
        if (mode != 6) return
        // Only the last item is checked: with two hints at the end, one stays.
        if (view.logList.isNotEmpty() && view.logList[view.logList.size - 1] is ItemChattingHint) {
            view.logList.removeAt(view.logList.size - 1)
        }
        if (view.chattingList.isNotEmpty() && view.chattingList[view.chattingList.size - 1] is ItemChattingHint) {
            view.chattingList.removeAt(view.chattingList.size - 1)
        }
        // Both lists are trimmed before refreshChatting and the adapter redraw, so the redraw sees
        // them trimmed.
        view.refreshChatting()
        try {
            view.adapter.notifyDataSetChanged()
        } catch (e: UninitializedPropertyAccessException) {
            // No program set yet, so no adapter to redraw.
        }
    }
}
