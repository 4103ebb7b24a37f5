/*
 * Holds a user's profile fields; is_intro_show is the only mutable one.
 */
package com.brabezo.vena_talk.database.entity

data class User(
    val std_id: Long = 0,
    val std_name: String = "",
    val std_nickname: String = "",
    val spto_name: String = "",
    val std_image: String = "",
    val brch_eng_name: String = "",
    var is_intro_show: Long = 0,
)
