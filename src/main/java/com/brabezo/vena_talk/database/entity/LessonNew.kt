/*
 * Holds one student's topic row for a semester: track, course, level and topic keys, start and end
 * dates as strings, and numeric week, month, enable and open values.
 */
package com.brabezo.vena_talk.database.entity

/**
 * Flags such as is_new are Long rather than Boolean, and defaults of zero or empty string allow
 * construction with no arguments.
 */
data class LessonNew(

    val std_id:         Long    = 0,      // 학생번호
    val g_seq:          Long    = 0,
    val topic_code:     String  = "",
    val track_typecode: String  = "",
    val top_cors_id:    Long    = 0,
    val lv_cd:          String  = "",
    val sem_id:         Long    = 0,      // 학기
    val order_seq:      Long    = 0,
    val s_start:        String  = "",     // 시작일
    val s_end:          String  = "",     // 종료일
    val wk_seq:         Long    = 0,
    val topic_enable:   Long    = 0,
    val topic_week:     Long    = 0,
    val topic_month:    Long    = 0,
    val is_new:         Long    = 0,
    val is_all_open:    Long    = 0

)
