/*
 * Downloads app files: update metadata parsed from JSON, a named file under app/vena/, or raw
 * bytes from any URL.
 */
package com.brabezo.vena_talk.gateway;

import com.brabezo.vena_talk.gateway.response.ResponseAppInfo;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface BrabezoCDIDown {
    /**
     * These paths have no leading '/', so they resolve under the base URL's path, which must end
     * in '/'.
     */
    @GET("app/vena/update.json")
    Call<ResponseAppInfo> getAppInfo();

    @GET("app/vena/update_dev.json")
    Call<ResponseAppInfo> getAppDevInfo();

    @GET("app/vena/{downloadFile}")
    Call<ResponseBody> getGradeInfo(@Path("downloadFile") String tempfilename);

    @GET
    Call<ResponseBody> downloadFileWithDynamicUrl(@Url String fileUrl);
}
