/*
 * Declares the callback for topic taps: onClick for enabled topics, onError otherwise.
 */
package com.brabezo.vena_talk.model

open class LearningPointManager {
    /**
     * Unit 선택 리스너
     */
    interface Listener {
        fun onClick(unitData: ItemLessonTopic?)

        fun onError()
    }
}
