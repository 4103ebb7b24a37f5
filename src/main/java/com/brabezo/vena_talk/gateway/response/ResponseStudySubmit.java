/*
 * Maps a submit reply with code, message and result, plus a data object whose fields, score, star
 * and grade values included, all arrive as strings. The top-level getters store their defaults.
 * getData creates and keeps an empty data object when the reply has none, so the nested getters
 * still answer with "".
 */
package com.brabezo.vena_talk.gateway.response;

import com.google.gson.annotations.SerializedName;

public class ResponseStudySubmit {


    @SerializedName("code")
    private String code;
    public String getCode() {
        return (this.code == null) ? (this.code = "") : this.code;
    }

    @SerializedName("data")
    private data data;
    public data getData() {
        return (this.data == null) ? (this.data = new data()) : this.data;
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




    public class data {

        @SerializedName("com_id")
        private String com_id;
        public String getCom_id() { return (this.com_id == null) ? "" : this.com_id; }

        @SerializedName("is_highest_score")
        private String is_highest_score;
        /**
         * Unlike its neighbours, this getter writes the empty string back into the field; the
         * other data getters return "" but leave a null field null.
         */
        public String getIs_highest_score() { return (this.is_highest_score == null) ? (this.is_highest_score = "") : this.is_highest_score; }

        @SerializedName("is_out_completed")
        private String is_out_completed;
        public String getIs_out_completed() { return (this.is_out_completed == null) ? "" : this.is_out_completed; }

        @SerializedName("last_grade")
        private String last_grade;
        public String getLast_grade() { return (this.last_grade == null) ? "" : this.last_grade; }

        @SerializedName("receive_date")
        private String receive_date;
        public String getReceive_date() { return (this.receive_date == null) ? "" : this.receive_date; }

        /**
         * Score and star counts are kept as strings, so code parsing them as numbers must handle
         * the "" returned for a missing key.
         */
        @SerializedName("total_score")
        private String total_score;
        public String getTotal_score() { return (this.total_score == null) ? "" : this.total_score; }

        @SerializedName("total_star")
        private String total_star;
        public String getTotal_star() { return (this.total_star == null) ? "" : this.total_star; }


    }



}
