/*
 * Holds read-only level and track fields alongside std_id and sem_id.
 */
package com.brabezo.vena_talk.database.entity

/**
 * Defaults let UserLevel() build with zero numbers and empty strings.
 */
data class UserLevel(
    val std_id: Long = 0,
    val sem_id: Long = 0,
    val sem_eng_nm: String = "",
    val sem_pos: String = "",
    val track_title: String = "",
    val track_typecode: String = "",
    val top_cors_id: Long = 0,
    val prog: String = "",
    val lv_cd: String = "",
    val lv_nm: String = "",
    val lv_grp: String = "",
    val is_all_open: Long = 0
)
