/*
 * Reads the chat item and writes the sentence through shared references, so the caller sees the
 * new sentence once this has run on the UI thread.
 */
package app.keyword

import com.brabezo.vena_talk.model.ItemChatting
import com.brabezo.vena_talk.model.ItemChattingMessage
import com.brabezo.vena_talk.view.ChattingView
import kotlin.jvm.internal.Ref

/**
 * Runs on the UI thread when a free-talk exchange is undone: the key sentence of the given chat
 * item is handed back through sentence, so it becomes the sentence to speak again. Mode 1 also
 * clears the item's user text so the bubble shows the sentence unanswered.
 */
class KeySentenceRunnable(
    private val view: ChattingView,
    private val item: Ref.ObjectRef<ItemChatting>,
    private val sentence: Ref.ObjectRef<String>,
    private val mode: Int
) : Runnable {
    override fun run() {
        val message = item.element
        // Only messages whose step1Act is "key" are touched; for any other item sentence keeps its
        // value.
        if (message is ItemChattingMessage && message.step1Act == "key") {
            sentence.element = message.text
            if (mode == 1) {
                message.userText = ""
                // indexOf gives -1 when the message is no longer in the list, and then no row is
                // redrawn.
                view.chattingList.indexOf(message).takeIf { it >= 0 }?.let { view.adapter.notifyItemChanged(it) }
            }
        }
    }
}
