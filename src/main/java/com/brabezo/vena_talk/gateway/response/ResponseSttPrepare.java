package com.brabezo.vena_talk.gateway.response;

import v6.b_2;

public class ResponseSttPrepare {


    @b_2("code")
    private String code;
    public String getCode() {
        return (this.code == null) ? (this.code = "") : this.code;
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

    @b_2("ticketId")
    private String ticketId;
    /**
     * Stores "" on first call when absent, so callers see "" rather than null for a missing ticket
     * id.
     */
    public String getTicketId() { return (this.ticketId == null) ? (this.ticketId = "") : this.ticketId; }



}
