/*
 * Builds the progress report list by walking the current user's levelData entries and requesting
 * one report per entry from the REST client. Each request runs in an async block on the activity's
 * ioContext, but it is awaited before the loop moves on, so the calls run one at a time in
 * levelData order. AppConfig.progressReports is reset first, appended to with each successful
 * result, and then returned as the result. An entry whose request throws or fails is skipped, and
 * the remaining entries are still processed.
 */
package app.coroutine

import app.core.AppConfig
import app.fileutil.AppLog
import com.brabezo.vena_talk.activity.HomeActivity
import com.brabezo.vena_talk.gateway.APIClient
import com.brabezo.vena_talk.gateway.BrabezoRest
import com.brabezo.vena_talk.gateway.request.RequestProgressReport
import com.brabezo.vena_talk.gateway.response.ResponseProgressReport
import com.brabezo.vena_talk.model.ItemProgressReport
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * 진행 상황 리포트 데이터 수집 코루틴
 *
 * 역할:
 * 1. 사용자의 모든 학습 세션(levelData)을 순회
 * 2. 각 세션별로 진행 상황 리포트 API 호출 (순차 실행)
 * 3. 응답 데이터를 AppConfig.progressReports에 수집하여 반환
 *
 * @param scope 코루틴 스코프
 * @param activity HomeActivity 인스턴스
 */
suspend fun doProgressAsynchor(scope: CoroutineScope, activity: HomeActivity): ArrayList<ItemProgressReport> = run {
    // AppConfig.progressReports 초기화
    AppConfig.progressReports = ArrayList()

    // 사용자의 모든 학습 세션에 대해 반복
    AppConfig.user.levelData.forEach { levelData ->
        val deferred = scope.async(activity.ioContext) {
            // These are mutable copies because the block below may change them to choose the alpha
            // endpoint and the track code that is sent.
            var hasAlpha = levelData.syl_is_alpha
            var trackTypeCode = levelData.track_type_code

            try {
                val api: BrabezoRest =
                    APIClient.getClient(2).create(BrabezoRest::class.java)

                val body: JsonObject

                val jsonParser = JsonParser()
                val objectMapper = Gson()

                // 알파 리포트 요청 여부와 track_type_code 결정
                if (hasAlpha || (trackTypeCode.isNotEmpty() && trackTypeCode != AppConfig.emptyLabel)) {
                    // Example: if syl_is_alpha is false and track_type_code is "X" (neither empty
                    // nor emptyLabel), hasAlpha becomes true and "X" is kept.
                    hasAlpha = true
                    // This can only be true when the block was entered through syl_is_alpha. In
                    // that case it falls back to track_typecode.
                    if (trackTypeCode.isEmpty() || trackTypeCode == AppConfig.emptyLabel) {
                        trackTypeCode = levelData.track_typecode
                    }
                }

                // The request sends the original syl_is_alpha rather than the updated hasAlpha,
                // and the possibly substituted trackTypeCode goes last.
                val parameterObj = RequestProgressReport(
                    levelData.sem_id.toString(),
                    levelData.track_typecode,
                    levelData.top_cors_id.toString(),
                    levelData.lv_cd,
                    levelData.syl_is_alpha,
                    levelData.syl_is_ivy,
                    trackTypeCode
                )

                // 요청을 JSON 객체로 변환
                val parameterString: String = objectMapper.toJson(parameterObj)
                // The request object is serialized with Gson and then parsed back into the
                // JsonObject that the API takes as its body.
                body = jsonParser.parse(parameterString).asJsonObject
                val call = if (hasAlpha) {
                    api.progressReportAlpha(
                        AppConfig.getAgentString(),
                        AppConfig.user.user_login_token,
                        "aispeaking",
                        body
                    )
                } else {
                    api.progressReport(
                        AppConfig.getAgentString(),
                        AppConfig.user.user_login_token,
                        "aispeaking",
                        body
                    )
                }
                // 동기 실행
                return@async call.execute()
            } catch (e: Exception) {
                // Any exception is logged and the block falls through to return null, so only this
                // entry is lost.
                AppLog.logException(e)
            }
            return@async null
        }

        val response = deferred.await()
        // A null response, a null body or an unsuccessful status all leave this entry out of the
        // list.
        if (response != null && response.body() != null && response.isSuccessful) {
            // 응답 데이터를 AppConfig.progressReports에 추가
            val resultObj = response.body()

            val itemProgress: ResponseProgressReport.ResponseProgressReportData = resultObj!!.data
            // Each report is paired with the levelData entry it was requested for.
            val tempItemProgressReport =
                ItemProgressReport(itemProgress, levelData)
            AppConfig.progressReports.add(tempItemProgressReport)
        }
    }

    AppConfig.progressReports
}
