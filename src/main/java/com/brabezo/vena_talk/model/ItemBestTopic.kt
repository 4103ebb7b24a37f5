/*
 * Plain holder of topic display strings; the temp constructor argument sets explanation.
 */
package com.brabezo.vena_talk.model

class ItemBestTopic(
    var topicName: String,
    var score: String,
    var className: String,
    var date: String,
    temp: String,
    var imageUrl: String

) {

    var explanation: String = temp

}
