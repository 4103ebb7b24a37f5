/*
 * Models a topic-list reply with code, message and result, plus a data object holding a date
 * string, a list of lessons and a list of weeks. Each lesson carries a list of study entries with
 * audio and text data, and each week carries its date range and ids. Missing lists and a missing
 * data object are replaced with empty ones and kept, so a walk like getData().getLessonDataList()
 * ends on an empty list rather than null. Text getters in data, lesson_data and study_data return
 * "" without storing it, while the top-level and week_data getters store it. Numeric fields are
 * primitives, so an absent key reads as 0.
 */
package com.brabezo.vena_talk.gateway.response;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ResponseTopicList {


    @SerializedName("code")
    private String code;
    public String getCode() { return (this.code == null) ? (this.code = "") : this.code; }

    @SerializedName("data")
    private data data;
    /**
     * The new data object runs its own initializers, so both lists start empty and getNowDate
     * gives "" on a reply without data.
     */
    public data getData() { return (this.data == null) ? (this.data = new data()) : this.data; }

    @SerializedName("msg")
    private String msg;
    public String getMsg() { return (this.msg == null) ? (this.msg = "") : this.msg; }

    @SerializedName("result")
    private String result;
    public String getResult() { return (this.result == null) ? (this.result = "") : this.result; }




    public class data {

        private List<lesson_data> lesson_data = new ArrayList<>();
        public List<lesson_data> getLessonDataList() { return (this.lesson_data == null) ? (this.lesson_data = new ArrayList<>()) : this.lesson_data; }

        private List<week_data> week_data = new ArrayList<>();
        public List<week_data> getWeekDataList() { return (this.week_data == null) ? (this.week_data = new ArrayList<>()) : this.week_data; }

        @SerializedName("nowdate")
        private String nowdate;
        public String getNowDate() { return (this.nowdate == null) ? "" : this.nowdate; }



        public class lesson_data {

            private List<study_data> study_data = new ArrayList<>();
            /**
             * getStudyData and getStudy_data are the same accessor under two names; both store and
             * return the same list, so a change made through one shows in the other.
             */
            public List<study_data> getStudyData() { return (this.study_data == null) ? (this.study_data = new ArrayList<>()) : this.study_data; }
            public List<study_data> getStudy_data() { return (this.study_data == null) ? (this.study_data = new ArrayList<>()) : this.study_data; }

            private long com_id;
            public long getCom_id() { return this.com_id; }

            private String com_nm;
            public String getCom_nm() { return (this.com_nm == null) ? "" : this.com_nm; }

            private long g_seq;
            public long getG_seq() { return this.g_seq; }

            private long is_new;
            public long getIs_new() { return this.is_new; }

            private String last_grade;
            public String getLast_grade() { return (this.last_grade == null) ? "" : this.last_grade; }

            private long last_score;
            public long getLast_score() { return this.last_score; }

            private long order_seq;
            public long getOrder_seq() { return this.order_seq; }

            private String s_end;
            public String getS_end() { return (this.s_end == null) ? "" : this.s_end;  }

            private String s_start;
            public String getS_start() { return (this.s_start == null) ? "" : this.s_start; }

            private String submit_YN;
            public String getSubmit_YN() { return (this.submit_YN == null) ? "" : this.submit_YN; }

            private String submit_date;
            public String getSubmit_date() { return (this.submit_date == null) ? "" : this.submit_date; }

            private long submit_seq;
            public long getSubmit_seq() { return this.submit_seq; }

            private String topic_code;
            public String getTopic_code() { return (this.topic_code == null) ? "" : this.topic_code; }

            private long topic_enable;
            public long getTopic_enable() { return this.topic_enable; }

            private long topic_month;
            public long getTopic_month() { return this.topic_month; }

            private String topic_title;
            public String getTopic_title() { return (this.topic_title == null) ? "" : this.topic_title; }

            private long topic_week;
            public long getTopic_week() { return this.topic_week; }

            private long wk_seq;
            public long getWk_seq() { return this.wk_seq; }


            public class study_data {

                private String audio_data;
                public String getAudio_data() { return (this.audio_data == null) ? "" : this.audio_data; }

                private long is_student;
                public long getIs_student() { return this.is_student; }

                /**
                 * Stored as int and widened to long by the getter, so the value range is that of
                 * int.
                 */
                private int page_order_seq;
                public long getPage_order_seq() { return this.page_order_seq; }

                private String study_code;
                public String getStudy_code() { return (this.study_code == null) ? "" : this.study_code; }

                private String text_data;
                public String getText_data() { return (this.text_data == null) ? "" : this.text_data; }

            }

        }


        /**
         * One week row with the from and to date strings plus semester id, week id and week
         * sequence; wk_seq here has the same name as lesson_data.wk_seq.
         */
        public class week_data {

            private String wk_fromdate;
            public String getWk_fromdate() { return (this.wk_fromdate == null) ? (this.wk_fromdate = "") : this.wk_fromdate; }

            private String wk_todate;
            public String getWk_todate() { return (this.wk_todate == null) ? (this.wk_todate = "") : this.wk_todate; }

            private long sem_id;
            public long getSem_id() { return this.sem_id; }

            private long wk_id;
            public long getWk_id() { return this.wk_id; }

            private long wk_seq;
            public long getWk_seq() { return this.wk_seq; }


        }


    }


}
