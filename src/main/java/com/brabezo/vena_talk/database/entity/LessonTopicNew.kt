/*
 * Holds one lesson topic record. Every property has a default, so an instance can be built with no
 * arguments, and equality, hashing and copy cover every constructor property.
 */
package com.brabezo.vena_talk.database.entity

/**
 * Only topic_enable, topic and topic_progress are var, so those three can change after
 * construction. The nullable strings still default to empty rather than null.
 */
data class LessonTopicNew(
    val std_id: Long = 0L,
    val g_seq: Long = 0L,
    val topic_code: String? = "",
    val track_typecode: String? = "",
    val top_cors_id: Long = 0L,
    val lv_cd: String? = "",
    val sem_id: Long = 0L,
    val order_seq: Long = 0L,
    val s_start: String? = "",
    val s_end: String? = "",
    val wk_seq: Long = 0L,
    var topic_enable: Long = 0L,
    val topic_week: Long = 0L,
    val topic_month: Long = 0L,
    val is_new: Long = 0L,
    val lesson: String? = "",
    var topic: String? = "",
    val step_image: String? = "",
    val step_program: String? = "",
    var topic_progress: Int? = 0,
    val is_all_open: Long = 0L,
    val syl_is_ivy: Boolean = false,
    val syl_is_alpha: Boolean = false,
    val track_type_code: String = "",
)
