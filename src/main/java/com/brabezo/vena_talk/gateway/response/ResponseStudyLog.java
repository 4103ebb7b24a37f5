/*
 * Maps a reply of code, data, message and result, all plain strings, with data kept as raw text
 * rather than a nested object; each getter replaces null with an empty string and stores it.
 */
package com.brabezo.vena_talk.gateway.response;

import com.google.gson.annotations.SerializedName;

public class ResponseStudyLog {

    @SerializedName("code")
    private String code;
    public String getCode() {
        return (this.code == null) ? (this.code = "") : this.code;
    }

    @SerializedName("data")
    private String data;
    public String getData() {
        return (this.data == null) ? (this.data = "") : this.data;
    }

    @SerializedName("msg")
    private String msg;
    public String getMsg() {
        return (this.msg == null) ? (this.msg = "") : this.msg;
    }

    @SerializedName("result")
    private String result;
    public String getResult() {
        return (this.result == null) ? (this.result = "") : this.result;
    }



}
