/*
 * STT REST calls used in order. prepare returns a TickedId, sendaudio posts a JSON body and
 * returns an STTResult, and finish sends a TickedId back for an STTResultFinish.
 */
package com.brabezo.vena_talk.gateway;

import com.brabezo.vena_talk.STT.selvas.stt.STTResult;
import com.brabezo.vena_talk.STT.selvas.stt.STTResultFinish;
import com.brabezo.vena_talk.STT.selvas.stt.TickedId;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SelvySTTREST {
    /**
     * These paths have no leading '/', so they resolve under the base URL's path.
     */
    String REQUEST_TYPE_PREPARE = "selvy/stt/prepare";
    String REQUEST_TYPE_SENDAUDIO = "selvy/stt/sendaudio";
    String REQUEST_TYPE_FINISH = "selvy/stt/finish";

    @Headers("Content-Type: application/json")
    @POST(REQUEST_TYPE_PREPARE)
    Call<TickedId> prepare(@Query("modelId") String modelId,
                                   @Query("epdUse") String epdUse,
                                   @Query("kwdId") String kwdId,
                                   @Query("codec") String codec,
                                   @Query("midresult") String midresult,
                                   @Query("devicetoken") String devicetoken,
                                   @Query("wordInfo") String wordInfo,
                                   @Body Object dummy);

    @Headers("Content-Type: application/json")
    @POST(REQUEST_TYPE_SENDAUDIO)
    Call<STTResult> sendaudio(@Query("lastContent") String lastContent,
                              @Body JsonObject body);

    @Headers("Content-Type: application/json")
    @POST(REQUEST_TYPE_FINISH)
    Call<STTResultFinish> finish(@Body TickedId body);
}
