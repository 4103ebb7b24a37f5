/*
 * Chat item of type HINT with hint flags and a step number; hintList is the passed-in list itself,
 * not a copy.
 */
package com.brabezo.vena_talk.model

import java.util.ArrayList

class ItemChattingHint (
        data : ArrayList<ItemHint>,
        var isHintButton : Boolean,
        var openHint : Boolean,
        var isUserFirst:Boolean,
        var step : Int
        ) : ItemChatting(HINT)
{
    var hintList : ArrayList<ItemHint> = data
}
