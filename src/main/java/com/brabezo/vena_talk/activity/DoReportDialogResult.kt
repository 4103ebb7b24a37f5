/*
 * Wraps the activity's analysis request as a suspendable callable object.
 */
package com.brabezo.vena_talk.activity

class DoReportDialogResult(private val activity: ClassRoomActivity) {
    suspend operator fun invoke() = activity.requestAnalysis()
}
