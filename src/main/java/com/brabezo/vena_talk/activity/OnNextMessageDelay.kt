/*
 * Waits one second, then shows the end message for the activity's current step.
 */
package com.brabezo.vena_talk.activity

import kotlinx.coroutines.delay

class OnNextMessageDelay(private val activity: ClassRoomActivity) {

    suspend operator fun invoke(){
        delay(1000)
        activity.showStepEndMessage(activity.currentStep)
    }

}
