/*
 * Room entity for lesson_component_table. Every field has a default, so an instance can be built
 * without arguments.
 */
package com.brabezo.vena_talk.database.entity

import androidx.room.Entity

/**
 * Rows are unique by these eight columns. order_seq is not part of the key and only sets the order
 * that ListDataAll returns.
 */
@Entity(
    tableName = "lesson_component_table", primaryKeys = ["std_id", "sem_id", "track_typecode", "top_cors_id", "lv_cd", "g_seq", "topic_code", "com_id"]
)
data class LessonComponent(
    val std_id: Long = 0,
    val sem_id: Long = 0,
    val track_typecode: String = "",
    val top_cors_id: Long = 0,
    val lv_cd: String = "",
    val g_seq: Long = 0,
    val topic_code: String = "",
    val order_seq: Long = 0,
    val com_id: Long = 0,
    val com_nm: String = "",
    val com_order: Long = 0,
    val submit_YN: String = "",
    val submit_seq: Long = 0,
    val submit_date: String = "",
    val last_grade: String = "",
    val last_score: Long = 0,
    val is_out_completed: Long = 0,
)
