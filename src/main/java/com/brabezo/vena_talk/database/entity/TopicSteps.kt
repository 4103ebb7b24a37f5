/*
 * Holds one topic step's text fields and integer counters, including a maximum turn count; every
 * property is read-only and defaults to zero or empty text.
 */
package com.brabezo.vena_talk.database.entity

data class TopicSteps(
    val std_id: Long = 0,
    val topic_code: String = "",
    val lesson: String = "",
    val topic: String = "",
    val step_id: Int = 0,
    val step_lesson: String = "",
    val step_track: String = "",
    val step: Int = 0,
    val step_program: String = "",
    val step_first_utterance: String = "",
    val step_image: String = "",
    val step_max_turns: Int = 0
)
