/*
 * Holds a flat, read-only record of nineteen values, each defaulting to zero, an empty string or
 * false, so an instance can be built with no arguments.
 */
package com.brabezo.vena_talk.database.entity

/**
 * Being a data class, equality, hashCode and copy use all nineteen constructor properties, so two
 * instances that differ in any one field are unequal.
 */
data class LessonAlpha(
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
    val wk_seq: Long = 0,
    val topic_enable: Long = 0,
    val topic_week: Long = 0,
    val topic_month: Long = 0,
    val is_new: Long = 0,
    val is_all_open: Long = 0,
    val syl_is_ivy: Boolean = false,
    val syl_is_alpha: Boolean = false,
    val track_type_code: String = ""
)
