/*
 * Chooses between HTML rendering and plain text by looking for angle brackets anywhere in the
 * text.
 */
package binding

import android.text.Html
import android.widget.TextView
import com.brabezo.vena_talk.model.ItemChattingMessage

/**
 * Puts a chat message's text into its bubble. Text that carries markup (the highlighted words of a
 * compared sentence) is rendered as HTML; plain text is set as it is.
 */
object MessageTextBinder {

    @JvmStatic
    fun bind(item: ItemChattingMessage, view: TextView) {
        val text = item.text
        // Both characters must appear, in any order; "a > b < c" is also rendered as HTML.
        if (text.contains('<') && text.contains('>')) {
            view.text = Html.fromHtml(text)
        } else {
            view.text = text
        }
    }
}
