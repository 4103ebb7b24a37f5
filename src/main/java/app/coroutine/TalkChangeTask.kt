/*
 * Shows a bot multiturn reply in the class room after a pause, records it in the study log and
 * plays a sound. After another pause it hands the next multiturn response, if there is one, back
 * to ClassRoomActivity. Each run adds exactly one chat item and one study-log entry.
 */
package app.coroutine

import kotlinx.coroutines.delay
import app.tts.TtsManager
import com.brabezo.vena_talk.activity.ClassRoomActivity
import com.brabezo.vena_talk.gateway.response.ResponseBotMessage
import com.brabezo.vena_talk.model.ItemChattingMessage
import com.brabezo.vena_talk.model.ItemStudyLog

class TalkChangeTask (private val activity: ClassRoomActivity,
                     private val response: ResponseBotMessage.ResponseResponseMultiturn){

    suspend fun run(){
        delay(1500)

        val talkItem = ItemChattingMessage(
            activity.nextCounter(),
            9,
            response.botResponseCommentId,
            response.botResponseImage,
            response.botResponseText,
            "",
            "",
            "",
            1,
            response.speakerId,
            response.step1Act
        )
        activity.addChatting(talkItem, activity.currentStep)

        val studyLog = ItemStudyLog().Study_data()
        studyLog.is_student = 0
        // Sequence numbers start at 1 and follow the list size, so with three entries already
        // present the new one gets 4.
        studyLog.page_order_seq = (activity.studyData.size + 1).toLong()
        studyLog.study_code = "study"
        studyLog.text_data = response.botResponseText
        activity.studyData.add(studyLog)

        CommonActivity.sound.playSound(7)

        delay(1500)

        val messageManager = activity.botMessage
        val nextMessage = messageManager!!.nextMultiturnResponse()

        if (nextMessage != null)
            ClassRoomActivity.handleMultiturnMessage(activity, nextMessage, TtsManager.STATE_NEXT)
    }
}
