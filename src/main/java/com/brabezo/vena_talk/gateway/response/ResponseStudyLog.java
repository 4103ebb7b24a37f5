package com.brabezo.vena_talk.gateway.response;

import v6.b_2;

public class ResponseStudyLog {

    @b_2("code")
    private String code;
    public String getCode() {
        return (this.code == null) ? (this.code = "") : this.code;
    }

    @b_2("data")
    private String data;
    /**
     * data is a plain string here, not a nested object; a null becomes a stored "".
     */
    public String getData() {
        return (this.data == null) ? (this.data = "") : this.data;
    }

    @b_2("msg")
    private String msg;
    public String getMsg() {
        return (this.msg == null) ? (this.msg = "") : this.msg;
    }

    @b_2("result")
    private String result;
    public String getResult() {
        return (this.result == null) ? (this.result = "") : this.result;
    }



}
