/*
 * Passes the file name and com_id to the activity's study-data upload check.
 */
package com.brabezo.vena_talk.activity

class UploadStudyDataSkipSend(private val fileName : String, private val comId :Long, private val activity: ClassRoomActivity) {
    suspend operator fun invoke(){
        activity.checkStudyDataUpload(fileName,comId)
    }
}
