/*
 * Plain Gson model: each public field maps to the JSON key in its @SerializedName; the empty
 * constructor serves parsing a prepare response, and the ticketId one builds a finish body.
 */
package com.brabezo.vena_talk.STT.selvas.stt;

import com.google.gson.annotations.SerializedName;

/**
 * The ticket of one recognition session: the prepare response, and the body that closes the
 * session at finish. code, msg and result describe the prepare outcome.
 */
public class TickedId {

    @SerializedName("code")
    public String code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("result")
    public String result;

    @SerializedName("ticketId")
    public String ticketId;

    public TickedId() {
    }

    public TickedId(String ticketId) {
        this.ticketId = ticketId;
    }
}
