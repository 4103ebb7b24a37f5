/*
 * Holds six string fields for a log request, assigned once by the constructor and read directly.
 */
package com.brabezo.vena_talk.gateway.request;

public class RequestStudyLog {

    public String sem_id;
    public String com_id;
    public String top_cors_id;
    public String lv_cd;
    public String g_seq;
    public String command;

    /**
     * g_seq is taken before lv_cd here, the reverse of the field order, and because both are
     * strings, swapping them at a call site still compiles.
     */
    public RequestStudyLog(String sem_id,
                           String  com_id,
                           String top_cors_id,
                           String  g_seq,
                           String lv_cd,
                           String command) {

        this.sem_id = sem_id;
        this.com_id = com_id;
        this.top_cors_id = top_cors_id;
        this.lv_cd = lv_cd;
        this.g_seq = g_seq;
        this.command = command;

    }

}
