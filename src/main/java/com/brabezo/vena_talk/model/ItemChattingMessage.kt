/*
 * Holds one chat message as mutable state: the constructor copies each argument into a matching
 * property. The companion supplies integer codes for the talker and for the message layout type.
 */
package com.brabezo.vena_talk.model

open class ItemChattingMessage(
    messageIndex: Int,
    messageType: Int,
    messageID: String,
    messageImage: String,
    messageText: String,
    userMessageText: String,
    messageChatLogID: String,
    messageAudio: String,
    talker: Int,
    speakerId: String,
    step1Act: String
) : ItemChatting(1) {
    var messageIndex: Int = 0
    var type: Int = 0
    var image: String = ""
    var text: String = ""
    var userText: String = ""
    var audio: String = ""
    var messageID: String = ""
    var messageChatLogID: String = ""
    /**
     * These flags are not constructor arguments, so they keep these defaults until a caller sets
     * them.
     */
    var isPlaying: Boolean = false
    var invisibleProgress: Boolean = false
    var speakerId: String = ""
    var step1Act: String = ""

    var talker = 0
    var showTalkerImage: Boolean = true

    var isHint: Boolean = false
    var isFocus: Boolean = false
    var openHint: Boolean = false
    var isRetry: Boolean = false

    /**
     * Some parameters are renamed on assignment: messageType goes to type, messageImage to image,
     * messageText to text, userMessageText to userText and messageAudio to audio.
     */
    init {
        this.type = messageType
        this.image = messageImage
        this.text = messageText
        this.userText = userMessageText
        this.audio = messageAudio
        this.messageIndex = messageIndex
        this.messageID = messageID
        this.messageChatLogID = messageChatLogID
        this.speakerId = speakerId
        this.step1Act = step1Act
        this.talker = talker
    }

    /**
     * The talker codes (1 to 3) and message type codes (1 to 9) are plain Ints, so nothing stops
     * talker or type from holding any other value.
     */
    companion object {
        // 대화 유형
        const val TALK_AI: Int = 1
        const val TALK_USER: Int = 2
        const val TALK_SYSTEM: Int = 3


        // 대화(message) 유형
        const val TYPE_LEFT_MESSAGE: Int = 1

        const val TYPE_LEFT_AUDIO_MESSAGE: Int = 2

        const val TYPE_RIGHT_MESSAGE: Int = 3

        const val TYPE_RIGHT_AUDIO_MESSAGE: Int = 4

        const val TYPE_LEFT_NEXT_BUTTON_MESSAGE: Int = 5
        const val TYPE_RIGHT_GRAY_MESSAGE: Int = 6


        const val TYPE_LEFT_TALK_MESSAGE: Int = 7
        const val TYPE_RIGHT_TALK_MESSAGE: Int = 8
        const val TYPE_CENTER_TALK_MESSAGE: Int = 9
    }
}
