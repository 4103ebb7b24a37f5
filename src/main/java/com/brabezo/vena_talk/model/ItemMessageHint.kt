/*
 * Holds a hint's id, text and audio reference as mutable properties, each filled from the matching
 * constructor argument.
 */
package com.brabezo.vena_talk.model

open class ItemMessageHint(hintId: Int, hintText: String, hintAudio: String) {
    var hintId: Int = 0
    var hintText: String = ""
    var hintAudio: String = ""

    /**
     * constructor
     */
    init {
        this.hintId = hintId
        this.hintText = hintText
        this.hintAudio = hintAudio
    }
}
