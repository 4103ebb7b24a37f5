/*
 * Room entity for study_data_new_table, keyed by std_id, g_seq, com_id and study_code together.
 */
package com.brabezo.vena_talk.database.entity

import androidx.room.Entity

@Entity(
    tableName = "study_data_new_table",
    primaryKeys = ["std_id", "g_seq", "com_id","study_code"]
)
data class StudyDataNew(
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
)
