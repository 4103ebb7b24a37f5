/*
 * Holds one lesson topic record as plain values, with a default for every property so an instance
 * can be built from any subset of fields.
 */
package com.brabezo.vena_talk.database.entity

/**
 * Only topic_enable, topic and topic_progress are var, so they alone can change after
 * construction. The nullable strings default to empty but may still hold null.
 */
data class LessonTopic(
    val std_id: Long = 0,
    val g_seq: Long = 0,
    val topic_code: String? = "",
    val studyOverSubmit: Boolean = false,
    val track_typecode:String? = "",
    val top_cors_id:Long = 0,
    val lv_cd: String? = "",
    val sem_id: Long = 0,
    val order_seq:Long = 0,
    val s_start: String? = "",
    val s_end: String? = "",
    val submit_YN: String? = "",
    val submit_seq: Long = 0,
    val submit_date: String? = "",
    val last_grade: String? = "",
    val last_score: Long = 0,
    val wk_seq: Long = 0,
    val com_id: Long = 0,
    val com_nm:String? = "",
    var topic_enable: Long = 0,
    val topic_week : Long = 0,
    val topic_month : Long = 0,
    val is_new : Long = 0,
    val lesson : String? = "",
    var topic: String ? = "",
    val step_image: String? = "",
    val step_program: String? = "",
    var topic_progress: Int? = 0
)
