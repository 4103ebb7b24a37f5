/*
 * Handles the three step buttons of the classroom screen. Each click launches a coroutine on the
 * activity's scope that waits, stops speech recognition and output, logs the audio state and then
 * starts the chosen step.
 */
package app.coroutine

import com.brabezo.vena_talk.activity.ClassRoomActivity
import com.brabezo.vena_talk.view.ClassRoomStepButtonView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StepButtonListener(val activity: ClassRoomActivity) :
    ClassRoomStepButtonView.StepListener {

    override fun onClickStep01() {
        activity.coroutineScope.launch {
            // Suspends rather than blocks, so the click returns at once; stopping audio comes
            // before startStep.
            delay(200L)
            activity.stopSttAndTts()
            ClassRoomActivity.logAudioState(activity)
            activity.startStep(1)
        }
    }

    override fun onClickStep02() {
        activity.coroutineScope.launch {
            delay(200L)
            activity.stopSttAndTts()
            ClassRoomActivity.logAudioState(activity)
            activity.startStep(2)
        }
    }

    override fun onClickStep03() {
        activity.coroutineScope.launch {
            delay(200L)
            activity.stopSttAndTts()
            ClassRoomActivity.logAudioState(activity)
            activity.startStep(3)
        }
    }
}
