/*
 * Holds five string identifiers as public fields, set once by the constructor.
 */
package com.brabezo.vena_talk.gateway.request;

public class RequestStudySubmitList {

    public String sem_id;
    public String top_cors_id;
    public String lv_cd;
    public String g_seq;
    public String com_id;

    /**
     * com_id is the last argument even though assignment begins with it; all five are strings, so
     * a misordered call still compiles.
     */
    public RequestStudySubmitList(String sem_id,
                                  String top_cors_id,
                                  String lv_cd,
                                  String  g_seq,
                                  String  com_id
                        ) {

        this.sem_id = sem_id;
        this.com_id = com_id;
        this.top_cors_id = top_cors_id;
        this.lv_cd = lv_cd;
        this.g_seq = g_seq;

    }

}
