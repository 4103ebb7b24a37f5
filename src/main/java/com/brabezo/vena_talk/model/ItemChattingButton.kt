/*
 * Chat item of type BUTTON that carries a message text and a button label.
 */
package com.brabezo.vena_talk.model

class ItemChattingButton (
        var messageText : String,
        var buttonText : String
) : ItemChatting(BUTTON)
