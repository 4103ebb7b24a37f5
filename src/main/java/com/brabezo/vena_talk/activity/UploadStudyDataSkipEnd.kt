/*
 * Continues the flow by asking the activity to fetch the next message.
 */
package com.brabezo.vena_talk.activity

class UploadStudyDataSkipEnd(private val activity: ClassRoomActivity) {
    suspend operator fun invoke(){
        activity.fetchMessage()
    }
}
