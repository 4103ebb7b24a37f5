/*
 * Holds the IDs, level code, completion value and reassignable file path for one submission.
 */
package com.brabezo.vena_talk.database.entity

data class StudySubmitData(
    val std_id: Long = 0,
    val sem_id: Long = 0,
    val top_cors_id: Long = 0,
    val lv_cd: String = "",
    val g_seq: Long = 0,
    val com_id: Long = 0,
    var file_path: String = "",
    val complete: Long = 0,
)
