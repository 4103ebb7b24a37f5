/*
 * Authenticated endpoints for member info, three lesson topic list variants, progress reports with
 * and without Alpha, study logs and a multipart study submission. Every method takes the same
 * three headers (CREVERSE_AGENT, X-Auth and X-Audience), and nothing here adds them automatically.
 * Callers must therefore pass all three on each call. Most endpoints send a Gson JsonObject as the
 * request body, serialized by the Gson converter, and each endpoint parses its reply into its own
 * response type.
 */
package com.brabezo.vena_talk.gateway;

import com.brabezo.vena_talk.gateway.response.ResponseMemberInfo;
import com.brabezo.vena_talk.gateway.response.ResponseProgressReport;
import com.brabezo.vena_talk.gateway.response.ResponseStudyLog;
import com.brabezo.vena_talk.gateway.response.ResponseStudySubmit;
import com.brabezo.vena_talk.gateway.response.ResponseTopicList;
import com.brabezo.vena_talk.gateway.response.ResponseTopicListNew;

import okhttp3.MultipartBody;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface BrabezoRest {
    @POST("/ai/member")
    Call<ResponseMemberInfo> memberinfo(@Header("CREVERSE_AGENT") String agent,
                                       @Header("X-Auth") String crAuth,
                                       @Header("X-Audience") String audience);

    /**
     * The explicit Content-Type header replaces the media type the Gson converter would otherwise
     * give the JsonObject body.
     */
    @Headers("Content-Type: application/json")
    @POST("/ai/Lesson/List")
    Call<ResponseTopicList> topicList(@Header("CREVERSE_AGENT") String agent,
                                       @Header("X-Auth") String crAuth,
                                     @Header("X-Audience") String audience,
                                     @Body JsonObject body);

    /**
     * topicListNew and topicWithAlpha both parse into ResponseTopicListNew; only their paths
     * differ.
     */
    @Headers("Content-Type: application/json")
    @POST("/ai/Lesson/listNew")
    Call<ResponseTopicListNew> topicListNew(@Header("CREVERSE_AGENT") String agent,
                                       @Header("X-Auth") String crAuth,
                                       @Header("X-Audience") String audience,
                                           @Body JsonObject body);

    @Headers("Content-Type: application/json")
    @POST("/ai/Lesson/listWithAlpha")
    Call<ResponseTopicListNew> topicWithAlpha(@Header("CREVERSE_AGENT") String agent,
                                           @Header("X-Auth") String crAuth,
                                           @Header("X-Audience") String audience,
                                           @Body JsonObject body);

    /**
     * progressReport and progressReportAlpha take identical arguments and share
     * ResponseProgressReport; only their paths differ.
     */
    @Headers("Content-Type: application/json")
    @POST("/ai/progress/report")
    Call<ResponseProgressReport> progressReport(@Header("CREVERSE_AGENT") String agent,
                                     @Header("X-Auth") String crAuth,
                                     @Header("X-Audience") String audience,
                                     @Body JsonObject body);

    @Headers("Content-Type: application/json")
    @POST("/ai/progress/reportWithAlpha")
    Call<ResponseProgressReport> progressReportAlpha(@Header("CREVERSE_AGENT") String agent,
                                               @Header("X-Auth") String crAuth,
                                               @Header("X-Audience") String audience,
                                               @Body JsonObject body);

    @Headers("Content-Type: application/json")
    @POST("/ai/study/log")
    Call<ResponseStudyLog> studyLog(@Header("CREVERSE_AGENT") String agent,
                                               @Header("X-Auth") String crAuth,
                                               @Header("X-Audience") String audience,
                                               @Body JsonObject body);

    /**
     * The JsonObject becomes a part named json. Gson serializes it as application/json because the
     * scalars converter does not accept JsonObject. The file part carries its own name.
     */
    @Multipart
    @POST("/ai/study/submit")
    Call<ResponseStudySubmit> uploadStudySubmit(@Header("CREVERSE_AGENT") String agent,
                                               @Header("X-Auth") String crAuth,
                                               @Header("X-Audience") String audience,
                                               @Part("json") JsonObject body,
                                               @Part MultipartBody.Part filePath);

}
