/*
 * Form-encoded POSTs for three calls: student login by ID and password, login through an SNS
 * account, and a per-OS app block check. Each call passes its API key and audience as headers.
 */
package com.brabezo.vena_talk.gateway;

import com.brabezo.vena_talk.gateway.response.ResponseBlockInfo;
import com.brabezo.vena_talk.gateway.response.ResponseLogin;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface BrabezoAPI {
    @FormUrlEncoded
    @POST("/public/Student/Login")
    public Call<ResponseLogin> login(@Header("X-ApiKey") String apiKey
            , @Header("X-Audience") String audience
            , @Field("login_id") String loginID
            , @Field("login_password") String loginPW);

    @FormUrlEncoded
    @POST("/public/Student/LoginBySns")
    public Call<ResponseLogin> snsLogin(@Header("X-ApiKey") String apiKey
            , @Header("X-Audience") String audience
            , @Field("sns_type") String snsType
            , @Field("sns_userid")  String snsId);

    @FormUrlEncoded
    @POST("/common/app/blockinfo")
    public Call<ResponseBlockInfo> block_app(@Header("X-ApiKey") String apiKey
            , @Header("X-Audience") String audience
            , @Field("os_type") String ostype);
}
