/*
 * Holds one lesson record as an immutable value, with its ids, period and submission fields kept
 * as plain strings and numbers.
 */
package com.brabezo.vena_talk.database.entity

/**
 * Every property defaults to zero or an empty string, so a Lesson can be built with no arguments;
 * equality and copy() cover all twenty-two fields.
 */
data class Lesson(
    val std_id: Long = 0,
    val g_seq: Long = 0,
    val topic_code: String = "",
    val track_typecode: String = "",
    val top_cors_id: Long = 0,
    val lv_cd: String = "",
    val sem_id: Long = 0,
    val order_seq: Long = 0,
    val s_start: String = "",
    val s_end: String = "",
    val submit_YN: String = "",
    val submit_seq: Long = 0,
    val submit_date: String = "",
    val last_grade: String = "",
    val last_score: Long = 0,
    val wk_seq: Long = 0,
    val com_id: Long = 0,
    val com_nm: String = "",
    val topic_enable: Long = 0,
    val topic_week: Long = 0,
    val topic_month: Long = 0,
    val is_new: Long = 0
)
