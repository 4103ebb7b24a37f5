package app.coroutine

import app.fileutil.AppLog
import com.brabezo.vena_talk.activity.ClassRoomActivity
import com.brabezo.vena_talk.gateway.APIClient
import com.brabezo.vena_talk.gateway.BrabezoAI
import com.brabezo.vena_talk.gateway.response.ResponseBotMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * 2단계 시작 처리를 코루틴으로 수행합니다.
 *
 * 실행 흐름:
 * 1. UI 업데이트: 안내 텍스트 표시 및 빈 봇 메시지 추가
 * 2. 백그라운드 작업 (coroutineDispatcher):
 *    - 두 번째 단계의 step_id로 API 호출
 *    - 응답 수신 및 에러 처리
 * 3. await()로 백그라운드 작업 완료 대기
 * 4. 후속 처리:
 *    - 성공 시: 봇 메시지 처리
 *    - 실패 시: 재시도 또는 에러 다이얼로그 표시
 */
suspend fun ClassRoomActivity.doStep02Start(scope: CoroutineScope) {
    // UI 업데이트: 안내 텍스트 표시
    setEmotionTitle(letTalkAboutText)

    // Unlike step 1, a blank bot message is always added, whatever the hint state.
    addBlankBotMessage()

    // 백그라운드 작업: 두 번째 단계의 API 호출
    val botMessage = scope.async(coroutineDispatcher) {
        var result: ResponseBotMessage? = null
        try {
            // Body 초기화
            val bodyData = ResponseBotMessage()

            // A non-positive step_id skips the call and ends in the failure branch.
            if (mStep02.step_id > 0) {
                // AI API 클라이언트 생성
                val apiChatAI = APIClient.getClient(3)
                    .create(BrabezoAI::class.java)

                // API 호출: stepStartBotFirst (두 번째 단계 시작)
                val response = apiChatAI.stepStartBotFirst(mStep02.step_id).execute()
                AppLog.logUserInfo("apiResponse : $response")

                if (response.isSuccessful) {
                    val botMessage = response.body() as ResponseBotMessage?
                    if (botMessage != null) {
                        // lastStepText is updated on the background context, and only when a body
                        // was actually returned.
                        lastStepText = botMessage.botResponseText
                        result = botMessage
                    }
                }
            }
        } catch (e: Exception) {
            // A failed call yields null here, so it never propagates out of await().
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
        AppLog.logUserInfo("학습 로그 doStep02Start : ${mBotMessage}")

        showBotMessage(mBotMessage!!, false, true, true)
        isRetrying = false
    } else {
        // 실패: 재시도 또는 에러 다이얼로그
        if (isRetrying) {
            // 재시도
            isRetrying = false
            // Retries once with the flag already cleared; a further failure falls through to the
            // dialog.
            doStep02Start(scope)
        } else {
            // 에러 다이얼로그 표시
            mConfirmDialog = showConnectionErrorDialog("doStep02Start")
            mConfirmDialog.setOnDismissListener(
                ClassRoomDialogListener(
                    this,
                    2
                )
            )

            // 액티비티 종료 중이 아닐 경우에만 다이얼로그 표시
            if (!isFinishing) {
                mConfirmDialog.show()
            }
        }
    }
}
