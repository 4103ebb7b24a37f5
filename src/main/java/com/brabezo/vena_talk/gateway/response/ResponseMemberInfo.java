/*
 * Holds a Gson-mapped reply with a status code, message and result, plus one nested data object
 * describing a member, whose level_data list carries per-entry level, semester and track fields.
 * The string getters turn a null value into an empty string without touching the field, so callers
 * can compare or display them directly. getData is the exception and hands back the raw object.
 * The level_data entries use public fields without annotations, so under Gson's default naming
 * they bind by their own field names, and their getters widen the int fields to long.
 */
package com.brabezo.vena_talk.gateway.response;

import java.util.ArrayList;
import java.util.List;

import app.core.AppConfig;

import com.google.gson.annotations.SerializedName;

public class ResponseMemberInfo {



    @SerializedName("code")
    private String code;
    public String getCode() {
        return this.code == null ? "" : this.code;
    }

    @SerializedName("data")
    private data data;
    /**
     * Returns the field unchanged, so it is null when the reply carries no data object; check it
     * before reading nested values.
     */
    public data getData() {
        return this.data;
    }

    @SerializedName("msg")
    private String msg;
    public String getMsg() {
        return this.msg == null ? "" : this.msg;
    }

    @SerializedName("result")
    private String result;
    public String getResult() {
        return this.result == null ? "" : this.result;
    }


    public class data {

        @SerializedName("brch_eng_name")
        private String brch_eng_name;
        public String getBrchEngName() {
            return this.brch_eng_name == null ? "" : this.brch_eng_name;
        }

        @SerializedName("spto_name")
        private String spto_name;
        public String getSptoName() {
            return this.spto_name == null ? "" : this.spto_name;
        }

        @SerializedName("std_image")
        private String std_image;
        public String getStdImage() {
            return this.std_image == null ? "" : this.std_image;
        }

        @SerializedName("std_name")
        private String std_name;
        public String getStdName() {
            return this.std_name == null ? "" : this.std_name;
        }

        @SerializedName("std_nickname")
        private String std_nickname;
        public String getStdNickname() {
            return this.std_nickname == null ? "" : this.std_nickname;
        }

        /**
         * The getter replaces a null list with a new empty one and stores it, so a reply whose
         * list is missing or null reads as empty and later calls return that same list.
         */
        private List<level_data> level_data = new ArrayList<>();
        public List<level_data> getLevelData() {
            if (this.level_data == null) this.level_data = new ArrayList<>();
            return this.level_data;
        }


        public class level_data {

            public int is_all_open;
            /**
             * Widens the int field to long; a missing key leaves 0.
             */
            public long getAll_open() { return this.is_all_open; }

            public String lv_cd;
            public String getLv_cd() { return this.lv_cd == null ? "" : this.lv_cd; }

            public String lv_grp;
            public String getLv_grp() { return this.lv_grp == null ? "" : this.lv_grp; }

            public String lv_nm;
            public String getLv_nm() { return this.lv_nm == null ? "" : this.lv_nm; }

            public String prog;
            public String getProg() { return this.prog == null ? "" : this.prog; }

            public String sem_eng_nm;
            public String getSem_eng_nm() { return this.sem_eng_nm == null ? "" : this.sem_eng_nm; }

            public int sem_id;
            public long getSem_id() { return this.sem_id; }

            public String sem_pos;
            public String getSem_pos() { return this.sem_pos == null ? "" : this.sem_pos; }

            public boolean syl_is_alpha;
            public boolean getSyl_is_alpha() { return this.syl_is_alpha; }

            public boolean syl_is_ivy;
            public boolean getSyl_is_ivy() { return this.syl_is_ivy; }

            public int top_cors_id;
            public long getTop_cors_id() { return this.top_cors_id; }

            public String track_title;
            public String getTrack_title() { return this.track_title == null ? "" : this.track_title; }

            private String track_type_code;

            // Falls back to the default code when the value is missing or empty
            public String getTrack_type_code() {
                // Writes the fallback back into the field, so after the first call a null or ""
                // value is replaced for good and later calls return AppConfig.emptyLabel directly.
                if (this.track_type_code == null) this.track_type_code = AppConfig.emptyLabel;
                if (this.track_type_code.isEmpty()) this.track_type_code = AppConfig.emptyLabel;
                return this.track_type_code;
            }

            /**
             * Separate from track_type_code above: this public field has no fallback and only
             * reads as an empty string when null.
             */
            public String track_typecode;
            public String getTrack_typecode() { return this.track_typecode == null ? "" : this.track_typecode; }

        }


    }
}
