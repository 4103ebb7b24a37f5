/*
 * Holds a string std_id and three numeric fields, all mutable.
 */
package com.brabezo.vena_talk.database.entity

data class UserData(
    var std_id: String = "",
    var g_seq: Long = 0,
    var sem_id: Long = 0,
    var topic_progress: Int = 0
)
