/*
 * Runs the step-completion database writes on the IO dispatcher, suspending the caller until those
 * writes finish.
 */
package com.brabezo.vena_talk.activity

import com.brabezo.vena_talk.model.ItemStep
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SetStepComplete(
    private val item : ItemStep,
    private val activity: ClassRoomActivity
) {
    suspend operator fun invoke(){
        withContext(Dispatchers.IO){
            InsertStepCompleteData(item,activity)()
        }
    }
}
