/*
 * Fills the activity's three step objects from the stored topic steps for the current user and
 * audio folder, then refreshes the step buttons and opens a step. The database read and the
 * copying run on the activity's dispatcher and are awaited. The button update and step start run
 * only after that, in the caller's context. Rows whose step number is not 1, 2 or 3 are ignored.
 * If two rows share a step number, the later row overwrites the earlier one.
 */
package app.coroutine

import app.core.AppConfig
import com.brabezo.vena_talk.database.entity.TopicSteps
import kotlinx.coroutines.async
import com.brabezo.vena_talk.activity.ClassRoomActivity
import kotlinx.coroutines.CoroutineScope

class InitDataCoroutine(private val activity: ClassRoomActivity) {
    suspend fun run(coroutineScope: CoroutineScope) {
        coroutineScope.async(activity.coroutineDispatcher) {
            // Rows are keyed by user id and the activity's audioFolderName, the same name
            // FreeTalkFirstCoroutine matches topic codes against.
            val taskList = ClassRoomActivity.getDatabase(activity).topicStepsDao().TopicListDataList(
                AppConfig.user.user_id,
                activity.audioFolderName
            )
            // Each row is routed to one step object by its step number. mStep1, mStep02 and step03
            // receive the same set of fields.
            for (task in taskList) {
                if (task.getStep() == 1) {
                    activity.mStep1.setStep_track(task.getStep_track())
                    activity.mStep1.setLesson(task.getLesson())
                    activity.mStep1.setTopic(task.getTopic())
                    activity.mStep1.setStep(task.getStep())
                    activity.mStep1.setStep_program(task.getStep_program())
                    activity.mStep1.setStep_id(task.getStep_id())
                    activity.mStep1.setLesson(task.getLesson())
                    activity.mStep1.setStep_image(task.getStep_image())
                    // The session id comes from activity.lastProgram, not from the row, so all
                    // three steps share it.
                    activity.mStep1.setStep_session_id(activity.lastProgram)
                    activity.mStep1.setStep_max_turns(task.getStep_max_turns())
                    activity.mStep1.setStep_first_utterance(task.getStep_first_utterance())
                    activity.mStep1.setTopic_code(task.getTopic_code())
                    // Step n counts as complete once progress exceeds n-1. With progress 2, steps
                    // 1 and 2 are marked complete and step 3 is not.
                    if (activity.mCurrentTopicProgress > 0) {
                        activity.mStep1.setStep_complete(1)
                    } else {
                        activity.mStep1.setStep_complete(0)
                    }
                    activity.mStep1.setStep_lesson(task.getStep_lesson())
                } else if (task.getStep() == 2) {
                    activity.mStep02.setStep_track(task.getStep_track())
                    activity.mStep02.setLesson(task.getLesson())
                    activity.mStep02.setTopic(task.getTopic())
                    activity.mStep02.setStep(task.getStep())
                    activity.mStep02.setLesson(task.getLesson())
                    activity.mStep02.setStep_program(task.getStep_program())
                    activity.mStep02.setStep_id(task.getStep_id())
                    activity.mStep02.setStep_image(task.getStep_image())
                    activity.mStep02.setStep_session_id(activity.lastProgram)
                    activity.mStep02.setStep_max_turns(task.getStep_max_turns())
                    activity.mStep02.setStep_first_utterance(task.getStep_first_utterance())
                    activity.mStep02.setTopic_code(task.getTopic_code())
                    // Progress 2 or more marks step 2 complete.
                    if (activity.mCurrentTopicProgress > 1) {
                        activity.mStep02.setStep_complete(1)
                    } else {
                        activity.mStep02.setStep_complete(0)
                    }
                    activity.mStep02.setStep_lesson(task.getStep_lesson())
                } else if (task.getStep() == 3) {
                    activity.step03.setStep_track(task.getStep_track())
                    activity.step03.setLesson(task.getLesson())
                    activity.step03.setTopic(task.getTopic())
                    activity.step03.setStep(task.getStep())
                    activity.step03.setLesson(task.getLesson())
                    activity.step03.setStep_program(task.getStep_program())
                    activity.step03.setStep_id(task.getStep_id())
                    activity.step03.setStep_image(task.getStep_image())
                    activity.step03.setStep_session_id(activity.lastProgram)
                    activity.step03.setStep_max_turns(task.getStep_max_turns())
                    activity.step03.setStep_first_utterance(task.getStep_first_utterance())
                    activity.step03.setTopic_code(task.getTopic_code())
                    // Only progress of 3 or more marks step 3 complete.
                    if (activity.mCurrentTopicProgress > 2) {
                        activity.step03.setStep_complete(1)
                    } else {
                        activity.step03.setStep_complete(0)
                    }
                    activity.step03.setStep_lesson(task.getStep_lesson())
                }
            }
        }.await()

        // This runs after the await, so the buttons see the freshly copied steps. With no rows,
        // the objects keep whatever values they already held.
        activity.updateStepButtons(activity.mStep1, activity.mStep02, activity.step03)

        // Progress selects the step to open. 1 opens step 2; 2 or 3 opens step 3; 0, negative
        // values or values above 3 open step 1.
        when (activity.mCurrentTopicProgress) {
            1 -> activity.startStep(2)
            2, 3 -> activity.startStep(3)
            else -> activity.startStep(1)
        }
    }
}

// The loop below reads the row with Java-style getters; these map them onto the entity's Kotlin properties.
private fun TopicSteps.getLesson() = lesson
private fun TopicSteps.getStep() = step
private fun TopicSteps.getStep_first_utterance() = step_first_utterance
private fun TopicSteps.getStep_id() = step_id
private fun TopicSteps.getStep_image() = step_image
private fun TopicSteps.getStep_lesson() = step_lesson
private fun TopicSteps.getStep_max_turns() = step_max_turns
private fun TopicSteps.getStep_program() = step_program
private fun TopicSteps.getStep_track() = step_track
private fun TopicSteps.getTopic() = topic
private fun TopicSteps.getTopic_code() = topic_code
