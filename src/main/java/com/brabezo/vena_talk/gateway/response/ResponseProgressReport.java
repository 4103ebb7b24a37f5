/*
 * Models a progress-report reply with a status code, message and result at the top, plus a data
 * object holding grade and date strings, a list of evaluation descriptors and a list of lessons,
 * each lesson with its own list of evaluation entries. Every text, list and object getter
 * normalizes on first read: it stores an empty string for a null text field, an empty list for a
 * null list, and a fresh data object for a missing data block. Repeated calls therefore return the
 * same instance and callers never see null. Numeric fields are primitive longs, so a missing key
 * reads as 0.
 */
package com.brabezo.vena_talk.gateway.response;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ResponseProgressReport {


    @SerializedName("code")
    private String code;
    public String getCode() {
        return (this.code == null) ? (this.code = "") : this.code;
    }

    @SerializedName("data")
    private ResponseProgressReportData data;
    public ResponseProgressReportData getData() {
        // A missing data block is replaced by a new inner instance whose list initializers make
        // both lists empty and whose string getters yield "", so a chain like
        // getData().getLesson_data().size() gives 0 on a reply without data instead of throwing.
        return (this.data == null) ? (this.data = new ResponseProgressReportData()) : this.data;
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

    public class ResponseProgressReportData {
        @SerializedName("average_grade")
        private String average_grade;
        public String getAverage_grade() { return (this.average_grade == null) ? (this.average_grade = "") : this.average_grade; }

        /**
         * Holds the evaluation kinds for the report, each with a code and two names; the
         * evaluation_data entries inside each lesson carry an eval_code field of the same name.
         */
        @SerializedName("evaluation_info")
        private List<evaluation_info> evaluation_info = new ArrayList<>();
        public List<evaluation_info> getEvaluation_info() { return (this.evaluation_info == null) ? (this.evaluation_info = new ArrayList<>()) : this.evaluation_info; }

        @SerializedName("lesson_data")
        private List<lesson_data> lesson_data = new ArrayList<>();
        public List<lesson_data> getLesson_data() { return (this.lesson_data == null) ? (this.lesson_data = new ArrayList<>()) : this.lesson_data; }

        @SerializedName("nowdate")
        private String nowdate;
        public String getNowdate() { return (this.nowdate == null) ? (this.nowdate = "") : this.nowdate; }

        @SerializedName("track_end")
        private String track_end;
        public String getTrack_end() { return (this.track_end == null) ? (this.track_end = "") : this.track_end; }

        @SerializedName("track_start")
        private String track_start;
        public String getTrack_start() { return (this.track_start == null) ? (this.track_start = "") : this.track_start; }


        public class evaluation_info{

            private String eval_code;
            public String getEval_code() { return (this.eval_code == null) ? (this.eval_code = "") : this.eval_code; }

            private String eval_name;
            public String getEval_name() { return (this.eval_name == null) ? (this.eval_name = "") : this.eval_name; }

            private String eval_name_kor;
            public String getEval_name_kor() { return (this.eval_name_kor == null) ? (this.eval_name_kor = "") : this.eval_name_kor; }

        }


        /**
         * One lesson row of the report with identifiers, last grade and score, start and end
         * strings, submission flag and date, topic fields, week sequence and per-evaluation
         * entries; every number is a long and defaults to 0 when absent.
         */
        public class lesson_data {

            /**
             * The getter swaps a null list for an empty one and keeps it, so iterating a lesson
             * with no evaluation entries runs zero times.
             */
            private List<evaluation_data> evaluation_data = new ArrayList<>();
            public List<evaluation_data> getEvaluation_data() { return (this.evaluation_data == null) ? (this.evaluation_data = new ArrayList<>()) : this.evaluation_data; }

            private long com_id;
            public long getCom_id() { return this.com_id; }

            private String com_nm;
            public String getCom_nm() { return (this.com_nm == null) ? (this.com_nm = "") : this.com_nm; }

            private long g_seq;
            public long getG_seq() { return this.g_seq; }

            private long is_new;
            public long getIs_new() { return this.is_new; }

            private String last_grade;
            public String getLast_grade() { return (this.last_grade == null) ? (this.last_grade = "") : this.last_grade; }

            private long last_score;
            public long getLast_score() { return this.last_score; }

            private long order_seq;
            public long getOrder_seq() { return this.order_seq; }

            private String s_end;
            public String getS_end() { return (this.s_end == null) ? (this.s_end = "") : this.s_end; }

            private String s_start;
            public String getS_start() { return (this.s_start == null) ? (this.s_start = "") : this.s_start; }

            private String submit_YN;
            public String getSubmit_YN() { return (this.submit_YN == null) ? (this.submit_YN = "") : this.submit_YN; }

            private String submit_date;
            public String getSubmit_date() { return (this.submit_date == null) ? (this.submit_date = "") : this.submit_date; }

            private long submit_seq;
            public long getSubmit_seq() { return this.submit_seq; }

            private String topic_code;
            public String getTopic_code() { return (this.topic_code == null) ? (this.topic_code = "") : this.topic_code; }

            private long topic_enable;
            public long getTopic_enable() { return this.topic_enable; }

            private long topic_month;
            public long getTopic_month() { return this.topic_month; }

            private String topic_title;
            public String getTopic_title() { return (this.topic_title == null) ? (this.topic_title = "") : this.topic_title; }

            private long topic_week;
            public long getTopic_week() { return this.topic_week; }

            private long wk_seq;
            public long getWk_seq() { return this.wk_seq; }


            /**
             * Holds one evaluation value for a lesson; the long in data comes back through getData
             * here, which is not the report-level getData that returns the data block.
             */
            public class evaluation_data {

                private String eval_code;
                public String getEval_code() { return (this.eval_code == null) ? (this.eval_code = "") : this.eval_code; }

                private long data;
                public long getData() { return this.data; }

                private long page_order_seq;
                public long getPage_order_seq() { return this.page_order_seq; }

                private String study_code;
                public String getStudy_code() { return (this.study_code == null) ? (this.study_code = "") : this.study_code; }

            }




        }

    }





}
