/*
 * Holds one hint's index, id, text and audio reference, all copied from the constructor. isPlaying
 * is not a constructor argument and starts false.
 */
package com.brabezo.vena_talk.model

open class ItemHint(messageIndex: Int, messageID: String, messageText: String, messageAudio: String) {
    var messageIndex: Int = 0
    var text: String = ""
    var audio: String = ""
    var messageID: String = ""

    var isPlaying: Boolean = false

    init {
        this.text = messageText
        this.audio = messageAudio
        this.messageIndex = messageIndex
        this.messageID = messageID
    }
}
