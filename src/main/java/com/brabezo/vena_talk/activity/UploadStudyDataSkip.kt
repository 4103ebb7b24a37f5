/*
 * Runs the study-data upload check and then message fetching on the activity's dispatcher,
 * awaiting each before starting the next.
 */
package com.brabezo.vena_talk.activity

import app.fileutil.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class UploadStudyDataSkip(private val fileName : String, private val comId : Long, private val activity: ClassRoomActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            AppLog.logInfo("파일 전송 시작 : $fileName  com_id : $comId")
            scope.async(activity.coroutineDispatcher) {
                UploadStudyDataSkipSend(fileName,comId,activity).invoke()
            }.await()
            scope.async(activity.coroutineDispatcher) {
                UploadStudyDataSkipEnd(activity).invoke()
            }.await()
            AppLog.logInfo("파일 전송 종료 : $fileName  com_id : $comId")

        } catch (e: Exception) {
            AppLog.logException(e)
        }
    }
}
