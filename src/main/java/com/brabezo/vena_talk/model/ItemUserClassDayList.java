/*
 * Holds one class-day entry: a day type, a weekday number and start and end time types, all
 * private and defaulting to empty or 0; only toString exposes them.
 */
package com.brabezo.vena_talk.model;

public class ItemUserClassDayList {
    private String ctime_day_type = "";
    private int ctime_weekday = 0;
    private String ctdtl_start_time_type = "";
    private String ctdtl_end_time_type = "";
    @Override
    public String toString() {
        return "ItemUserClassDayList{" +
                "ctime_day_type=" + ctime_day_type +
                ", ctime_weekday='" + ctime_weekday + '\'' +
                ", ctdtl_start_time_type='" + ctdtl_start_time_type + '\'' +
                ", ctdtl_end_time_type='" + ctdtl_end_time_type + '\'' +
                '}';
    }
}
