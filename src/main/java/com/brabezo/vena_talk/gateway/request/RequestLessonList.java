/*
 * Holds a request's selection parameters as public fields, filled once by the constructor and then
 * read directly by whatever serializes or sends it.
 */
package com.brabezo.vena_talk.gateway.request;

public class RequestLessonList {

    public String sem_id;
    public String track_typecode;
    public String track_type_code;
    public String top_cors_id;
    public String lv_cd;
    public boolean syl_is_alpha;
    public boolean syl_is_ivy;

    /**
     * track_type_code is the last parameter and is kept apart from track_typecode, since both
     * fields exist, so callers must pass each by position.
     */
    public RequestLessonList(String sem_id,
                             String track_typecode,
                             String top_cors_id,
                             String lv_cd,
                             boolean syl_is_alpha,
                             boolean syl_is_ivy, String track_type_code) {

        this.sem_id = sem_id;
        this.track_typecode = track_typecode;
        this.track_type_code = track_type_code;
        this.top_cors_id = top_cors_id;
        this.lv_cd = lv_cd;
        this.syl_is_alpha = syl_is_alpha;
        this.syl_is_ivy = syl_is_ivy;

    }
}
