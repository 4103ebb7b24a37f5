/*
 * Holds the click callback contract for topic rows and three numeric step mode constants.
 */
package com.brabezo.vena_talk.model

class BestTopicManager {
    interface Listener{
        fun onClick(item: ItemLessonTopic)
        fun onError()
    }

    companion object {
        const val MODE_STEP01 = 1
        const val MODE_STEP02 = 2
        const val MODE_STEP03 = 3
    }
}
