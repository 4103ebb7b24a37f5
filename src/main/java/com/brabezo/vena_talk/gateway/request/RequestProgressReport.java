/*
 * Holds the same seven request parameters as RequestLessonList, as public fields assigned once by
 * the constructor.
 */
package com.brabezo.vena_talk.gateway.request;

public class RequestProgressReport {

    public String sem_id;
    public String track_typecode;
    public String top_cors_id;
    public String lv_cd;
    public boolean syl_is_alpha;
    public boolean syl_is_ivy;
    public String track_type_code;

    /**
     * Parameters run in a different order from the fields: track_type_code comes last, after the
     * two booleans, and must not be confused with track_typecode.
     */
    public RequestProgressReport(
            String sem_id,
            String track_typecode,
            String top_cors_id,
            String lv_cd,
            boolean syl_is_alpha,
            boolean syl_is_ivy, String track_type_code) {

        this.sem_id = sem_id;
        this.track_typecode = track_typecode;
        this.top_cors_id = top_cors_id;
        this.lv_cd = lv_cd;
        this.syl_is_alpha = syl_is_alpha;
        this.syl_is_ivy = syl_is_ivy;
        this.track_type_code = track_type_code;

    }

}
