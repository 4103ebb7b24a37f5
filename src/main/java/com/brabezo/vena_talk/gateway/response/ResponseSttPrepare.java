/*
 * Maps a four-field reply of code, message, result and ticketId; each getter stores an empty
 * string in place of null on first read, so later reads return that same value and never null.
 */
package com.brabezo.vena_talk.gateway.response;

import com.google.gson.annotations.SerializedName;

public class ResponseSttPrepare {


    @SerializedName("code")
    private String code;
    public String getCode() {
        return (this.code == null) ? (this.code = "") : this.code;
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

    @SerializedName("ticketId")
    private String ticketId;
    public String getTicketId() { return (this.ticketId == null) ? (this.ticketId = "") : this.ticketId; }



}
