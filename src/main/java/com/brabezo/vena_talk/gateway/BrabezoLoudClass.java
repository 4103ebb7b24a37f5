/*
 * Uploads a log file as a multipart form, with user, device and organization details as text
 * parts, and parses the reply into ItemLogSendResult.
 */
package com.brabezo.vena_talk.gateway;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface BrabezoLoudClass {
    @Multipart
    @POST("/api/logSubmit.do")
    Call<ItemLogSendResult> uploadLogSubmit(@Part("command") String command,
                                           @Part("user_id") String userId,
                                           @Part("issue_code") String issueCode,
                                           @Part("user_name") String userName,
                                           @Part("user_nick") String userNick,
                                           @Part("device_model") String deviceModel,
                                           @Part("os_version") String osVersion,
                                           @Part("lcd_size") String lcdSize,
                                           @Part("organ_code") String organCode,
                                           @Part("device_sharing") String device_sharing,
                                           @Part("userType ") String userType,
                                           @Part MultipartBody.Part filePath);
}
