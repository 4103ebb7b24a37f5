/*
 * Base chat list item tagged with a view type of MESSAGE, HINT or BUTTON; pageIndex stays -1.
 */
package com.brabezo.vena_talk.model

open class ItemChatting(
        val viewType: Int
) {
    val pageIndex: Int = -1

    companion object {
        const val MESSAGE = 1
        const val HINT = 2
        const val BUTTON = 3
    }
}
