/*
 * Holds one student's record for a single lesson component, with keys for student, semester,
 * track, course, level, topic and component, plus the submission state and the last grade and
 * score.
 */
package com.brabezo.vena_talk.database.entity

/**
 * Every property has a default of zero, empty string or false, so an instance can be built with no
 * arguments; equals, hashCode and copy cover all nineteen properties.
 */
data class LessonComponentAlphaIvy(
    val std_id:            Long    = 0,      // 학생번호
    val sem_id:            Long    = 0,      // 학기
    val track_typecode:    String  = "",
    val top_cors_id:       Long    = 0,
    val lv_cd:             String  = "",
    val g_seq:             Long    = 0,
    val topic_code:        String  = "",
    val order_seq:         Long    = 0,
    val com_id:            Long    = 0,      // component id
    val com_nm:            String  = "",
    val com_order:         Long    = 0,      // 컴포넌트 순서
    val submit_YN:         String  = "",
    val submit_seq:        Long    = 0,
    val submit_date:       String  = "",     // 제출 날짜
    val last_grade:        String  = "",
    val last_score:        Long    = 0,
    val is_out_completed:  Long    = 0,
    val syl_is_ivy:        Boolean = false,
    val syl_is_alpha:      Boolean = false
)
