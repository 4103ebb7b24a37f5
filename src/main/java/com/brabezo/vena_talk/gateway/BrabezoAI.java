/*
 * Retrofit endpoints for the step-based conversation service. It fetches the step list and an
 * analysis for a student, topic and session. It starts a session either by GET with a tree_id or
 * by a JSON POST, and then continues it with JSON POSTs.
 */
package com.brabezo.vena_talk.gateway;

import com.brabezo.vena_talk.gateway.response.ResponseAnalysis;
import com.brabezo.vena_talk.gateway.response.ResponseBotMessage;
import com.brabezo.vena_talk.gateway.response.ResponseStepList;

import java.util.List;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface BrabezoAI {
    /**
     * These paths begin with '/', so Retrofit resolves them from the host root and drops any path
     * in the base URL.
     */
    String REQUEST_API_START = "/api/brabezo/start/";
    String REQUEST_API_CONTINUE = "/api/brabezo/v2/continue/";
    String REQUEST_API_ANALYSIS = "/api/brabezo/analysis/";
    String REQUEST_API_STEPS = "/api/brabezo/v2/steps/";

    @GET(REQUEST_API_STEPS)
    Call<List<ResponseStepList>> stepList(@Query("topic_code") String topicCode);

    @GET(REQUEST_API_ANALYSIS)
    Call<ResponseAnalysis> stepAnalysis(@Query("student_id") String studentId,
                                       @Query("topic_code") String topicCode,
                                       @Query("session_id") String sessionId);

    /**
     * The same path serves both start calls; they differ only in HTTP method and payload.
     */
    @GET(REQUEST_API_START)
    Call<ResponseBotMessage> stepStartBotFirst(@Query("tree_id") int tree_id);

    @Headers("Content-Type: application/json")
    @POST(REQUEST_API_START)
    Call<ResponseBotMessage> stepStartStudentFirst(@Body JsonObject body);

    @Headers("Content-Type: application/json")
    @POST(REQUEST_API_CONTINUE)
    Call<ResponseBotMessage> stepContinue(@Body JsonObject body);
}
