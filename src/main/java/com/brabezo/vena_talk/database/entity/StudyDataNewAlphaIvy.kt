/*
 * Groups one study record: ID numbers, text and audio strings, and two Boolean flags.
 */
package com.brabezo.vena_talk.database.entity

/**
 * Every property has a default, so the class can be built with no arguments, and only
 * audio_local_data can be reassigned afterward.
 */
data class StudyDataNewAlphaIvy(
    val std_id: Long = 0,
    val g_seq: Long = 0,
    val com_id: Long = 0,
    val com_nm: String = "",
    val com_order: Long = 0,
    val study_code: String = "",
    val page_order_seq: Long = 0,
    val text_data: String = "",
    val audio_data: String = "",
    var audio_local_data: String = "",
    val is_student: Long = 0,
    val syl_is_ivy: Boolean = false,
    val syl_is_alpha: Boolean = false,
)
