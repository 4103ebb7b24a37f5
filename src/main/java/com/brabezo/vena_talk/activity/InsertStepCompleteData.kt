/*
 * Records a finished step locally: the item's step number is mapped to a progress level, the
 * user's saved progress is raised only when that level is higher, and then the step's details are
 * stored.
 */
package com.brabezo.vena_talk.activity

import com.brabezo.vena_talk.database.entity.TopicSteps
import com.brabezo.vena_talk.database.entity.UserData
import com.brabezo.vena_talk.model.ItemStep
import app.core.AppConfig

class InsertStepCompleteData(
    private val item : ItemStep,
    private val activity: ClassRoomActivity
) {
    suspend operator fun invoke(){

        // Steps 1 and 2 map to themselves, and 3 and 4 both map to 3. Any other value maps to 0,
        // so for example step 4 gives progress 3.
        val step = when {
            item.step == 1 -> 1
            item.step == 2 -> 2
            item.step == 3 || item.step == 4 -> 3
            else -> 0
        }
        // Progress only moves forward. With saved progress 3, finishing step 1 leaves the user row
        // untouched.
        if(activity.mCurrentTopicProgress < step) {
            activity.database.UserDataDao().insertOrUpdate(
                UserData(
                    std_id = AppConfig.user.user_id,
                    g_seq = activity.gSeq,
                    sem_id = activity.mCurrentSemID,
                    topic_progress = step
                )
            )
        }
        // The step row is written each time, whether or not progress changed.
        activity.database.topicStepsDao().insertOrUpdate(
            TopicSteps(
                std_id = item.std_id,
                topic_code = item.topic_code,
                lesson = item.lesson,
                topic = item.topic,
                step_id = item.step_id,
                step_lesson = item.step_lesson,
                step_track = item.step_track,
                step = item.step,
                step_program = item.step_program,
                step_first_utterance = item.step_first_utterance,
                step_image = item.step_image,
                step_max_turns = item.step_max_turns
            )
        )

    }
}
