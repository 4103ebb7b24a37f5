/*
 * Holds a date string and three integer scores copied from the constructor into mutable
 * properties; nothing here checks the scores' range.
 */
package com.brabezo.vena_talk.model

open class ItemSummarySentence(date: String, accuracy: Int, fluency: Int, relevance: Int) {
    var date: String = ""
    var accuracy: Int = 0
    var fluency: Int = 0
    var relevance: Int = 0

    /**
     * constructor
     */
    init {
        this.date = date
        this.accuracy = accuracy
        this.fluency = fluency
        this.relevance = relevance
    }
}
