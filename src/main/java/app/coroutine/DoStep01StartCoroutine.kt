package app.coroutine

import app.fileutil.AppLog
import app.tts.TtsManager
import com.brabezo.vena_talk.activity.ClassRoomActivity
import com.brabezo.vena_talk.gateway.APIClient
import com.brabezo.vena_talk.gateway.BrabezoAI
import com.brabezo.vena_talk.gateway.response.ResponseBotMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import retrofit2.Response
import java.util.Random

/**
 * 1단계 시작 처리를 코루틴으로 수행합니다.
 *
 * 실행 흐름:
 * 1. UI 업데이트: 안내 텍스트 표시 및 빈 메시지 추가
 * 2. 백그라운드 작업 (coroutineDispatcher):
 *    - 첫 번째 단계의 step_id로 stepStartBotFirst API 호출
 *    - 응답 수신 및 성공 여부 확인
 * 3. await()로 백그라운드 작업 완료 대기
 * 4. 후속 처리:
 *    - 성공 시: 봇 메시지 처리 (다중 턴 응답이면 첫 번째 턴 처리)
 *    - 실패 시: 재시도 또는 에러 다이얼로그 표시
 */
suspend fun ClassRoomActivity.doStep01Start(scope: CoroutineScope) {
    // UI 업데이트: 안내 텍스트 표시
    setEmotionTitle(letTalkAboutText)

    // UI 업데이트: 빈 메시지 추가 (힌트 있으면 빈 봇 메시지, 없으면 로딩 메시지)
    if (hasHint) {
        // With a hint the bot bubble starts blank; without one a placeholder stands in until the
        // reply arrives.
        addBlankBotMessage()
    } else {
        addPlaceholderMessage()
    }

    // 백그라운드 작업: 메시지 전송 API 호출
    val botMessage = scope.async(coroutineDispatcher) {
        var result: ResponseBotMessage? = null
        try {
            // Body 초기화
            val bodyData = ResponseBotMessage()

            // AI API 클라이언트 생성
            val apiChatAPI = APIClient.getClient(3)
                .create(BrabezoAI::class.java)
            var response: Response<*>? = null
            val rnd = Random()
            val smsType = rnd.nextInt(4)

            // With no positive step_id no request is made, result stays null and the failure
            // branch below runs.
            if (mStep1.step_id > 0) {
                // 첫 번째 단계의 step_id로 첫 메시지 요청

                // API 호출: stepStartBotFirst
                response = apiChatAPI.stepStartBotFirst(mStep1.step_id).execute()
                AppLog.logInfo("apiResponse : $response")

                // A non-successful response or an empty body also leaves result null, so it is
                // handled as a failure.
                if (response.isSuccessful) {
                    result = response.body() as ResponseBotMessage?
                }
            }
        } catch (e: Exception) {
            // Exceptions are caught here, so await() returns null instead of throwing into the
            // caller.
            AppLog.logException(e)
            appendLog(e.toString())
        }

        result
    }.await()

    // UI 업데이트 및 후속 처리
    if (botMessage != null) {
        // 성공: 봇 메시지 처리
        mBotMessage = botMessage
        retryLogId = ""
        AppLog.logUserInfo("학습 로그 doStep01Start : ${mBotMessage}")
        setEmotionImage(mBotMessage!!.imageUrl)

        // 다중 턴 응답 처리
        if (mBotMessage!!.isMultiturnResponse) {
            // 첫 번째 턴 데이터 추출
            val multiMessage = mBotMessage!!.startMultiturnResponse()

            AppLog.logInfo("multiMessage : ${multiMessage.step1_act}")
            AppLog.logInfo("multiMessage : ${multiMessage.speaker_id}")

            // step1_act가 "key"이면 STATE_RESUME, 아니면 STATE_NEXT
            val microphoneOption = if (multiMessage.step1_act.contentEquals("key")) {
                TtsManager.STATE_RESUME
            } else {
                TtsManager.STATE_NEXT
            }

            // 첫 번째 턴 응답 처리
            handleMultiturnMessage(multiMessage, microphoneOption)
        } else {
            // 단일 턴 응답 처리
            handleBotMessage(mBotMessage!!, TtsManager.STATE_RESUME)
        }

        // 상태 초기화
        userText = ""
        // Replaces the queue so it holds exactly one entry, the latest bot response text.
        sentencesToSpeak.clear()
        sentencesToSpeak.add(mBotMessage!!.botResponseText)
        isRetrying = false
    } else {
        // 실패: 재시도 또는 에러 다이얼로그
        if (isRetrying) {
            // 재시도
            isRetrying = false
            doStep01Start(scope)
        } else {
            // 에러 다이얼로그 표시
            mConfirmDialog = showConnectionErrorDialog("doStep01Start")
            mConfirmDialog.setOnDismissListener(
                DialogDismissListener(
                    this,
                    2
                )
            )

            // 액티비티 종료 중이 아닐 경우에만 다이얼로그 표시
            if (!isFinishing) {
                // The dialog and its listener are set up either way; only showing it is skipped
                // while the activity is finishing.
                mConfirmDialog.show()
            }
        }
    }
}
