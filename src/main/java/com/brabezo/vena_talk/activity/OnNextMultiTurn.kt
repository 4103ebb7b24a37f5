/*
 * After a one-second pause, takes the bot message's next multi-turn response and routes it by its
 * step1_act value. When none is left and free talk mode is on, the step end message is shown
 * instead.
 */
package com.brabezo.vena_talk.activity

import app.fileutil.AppLog
import kotlinx.coroutines.delay
import app.tts.TtsManager

class OnNextMultiTurn(private val activity: ClassRoomActivity) {

    suspend operator fun invoke() {

        delay(1000)

        // With no bot message, nothing happens after the delay.
        activity.botMessage?.let { message ->
            val multiMessage = message.nextMultiturnResponse()
            if (multiMessage != null) {
                multiMessage.run {
                    AppLog.logInfo("multiMessage : $step1_act")
                    AppLog.logInfo("multiMessage : $speaker_id")

                    // "key" resumes speech, "change" goes to the response handler, and any other
                    // value continues with STATE_NEXT.
                    if (step1_act.contentEquals("key")) {//키워드 체크

                        activity.handleMultiturnMessage(this, TtsManager.STATE_RESUME)
                    } else if (step1_act.contentEquals("change")) {

                        activity.handleMultiturnResponse(this)

                    } else {
                        activity.handleMultiturnMessage(this, TtsManager.STATE_NEXT)
                    }
                }
            } else if (activity.isFreeTalkMode()) {
                activity.showStepEndMessage(activity.mStep1)
            }
        }

    }

}
