/*
 * Gson-mapped response whose payload carries a date string, a list of lesson entries, and a list
 * of week date ranges. Each lesson holds a list of com_data entries, and each of those holds a
 * list of study_data entries. Callers reach everything through getters that turn a missing value
 * into "", 0 or an empty object or list, so chains such as getData().getLessonDataList() need no
 * null checks. Some getters write the substitute back into the field, so later calls return that
 * same instance; others return "" without storing it. Fields without @SerializedName are matched
 * by their Java name under Gson's default naming policy.
 */
package com.brabezo.vena_talk.gateway.response;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ResponseTopicListNew
{
    @SerializedName("msg")
    private String msg;
    /**
     * Writes "" back into the field, so a missing msg stays "" from then on; getResult and getCode
     * below work the same way.
     */
    public String getMsg(){if( msg == null ) msg =  "" ; return msg;}

    @SerializedName("result")
    private String result;
    public String getResult(){ if(result == null) result= "" ; return result;}

    @SerializedName("code")
    private String code;
    public String getCode(){ if(code == null) code = "" ; return code;}

    @SerializedName("data")
    private data data;
    /**
     * When the payload is absent, an empty data object is created and stored, so repeated calls
     * share one instance and its lists start empty.
     */
    public data getData(){if( data == null) data = new data();return data; }

    public class data {

        @SerializedName("nowdate")
        private String nowdate;
        /**
         * Returns "" for a missing date without storing it, unlike the top-level getters.
         */
        public String getNowDate(){return nowdate == null ? "" : nowdate;}

        private List<lesson_data> lesson_data = new ArrayList<lesson_data>();
        /**
         * The initializer gives an empty list, but parsing can still leave the field null; the
         * getter then creates and keeps a new list, so the caller may add to the result.
         */
        public List<lesson_data> getLessonDataList(){if(lesson_data == null) lesson_data = new ArrayList<lesson_data>(); return lesson_data;}


        public class lesson_data {

            private String s_start;
            /**
             * Every String getter in lesson_data returns "" for null without writing it back.
             */
            public String getS_start(){ return s_start == null ? "" : s_start;}

            private String s_end;
            public String getS_end(){return s_end == null ? "" : s_end;}

            /**
             * The long fields default to 0 when the key is absent, so 0 cannot be told apart from
             * a missing value.
             */
            private long com_id;
            public long getCom_id(){return com_id;}

            private long wk_seq;
            public long getWk_seq(){return wk_seq;}

            private long g_seq;
            public long getG_seq(){return g_seq;}

            private String com_nm;
            public String getCom_nm(){return com_nm == null ? "" : com_nm;}

            private String topic_code;
            public String getTopic_code(){return topic_code == null ? "" : topic_code;}

            private long topic_month;
            public long getTopic_month(){return topic_month;}

            private long topic_week;
            public long getTopic_week(){return topic_week;}

            private long is_new;
            public long getIs_new(){return is_new;}

            private long order_seq;
            public long getOrder_seq(){return order_seq;}

            private long is_all_open;
            public long getIs_all_open(){return is_all_open;}

            private long topic_enable;
            public long getTopic_enable(){return topic_enable;}

            private String topic_title;
            public String getTopic_title(){return topic_title == null ? "" : topic_title;}

            private String submit_date;
            public String getSubmit_date(){return submit_date == null ? "" : submit_date;}

            private long last_score;
            public long getLast_score(){return last_score;}

            private String last_grade;
            public String getLast_grade(){return last_grade == null ? "" : last_grade;}

            private long submit_seq;
            public long getSubmit_seq(){return submit_seq;}

            private String submit_YN;
            public String getSubmit_YN(){return submit_YN == null ? "" : submit_YN;}

            private List<com_data> com_data = new ArrayList<com_data>();
            /**
             * Returns the live list, so changes the caller makes are visible through this lesson
             * entry.
             */
            public List<com_data> getComDataList(){if(com_data == null) com_data = new ArrayList<com_data>(); return com_data;}

            /**
             * Entries of this class sit only inside com_data.study_data. page_order_seq is stored
             * as an int and widened to long by its getter.
             */
            public class study_data {

                private String study_code;
                public String getStudy_code(){return study_code == null ? "" : study_code;}

                private int page_order_seq;
                public long getPage_order_seq(){return page_order_seq;}

                private long is_student;
                public long getIs_student(){return is_student;}

                private String text_data;
                public String getText_data(){return text_data == null ? "" : text_data;}


                private String audio_data;
                public String getAudio_data(){return audio_data == null ? "" : audio_data;}

            }

            public class com_data {

                private long com_id;
                public long getCom_id(){return com_id;}

                private String com_nm;
                /**
                 * Unlike lesson_data, the String getters here store "" back into the field.
                 */
                public String getCom_nm(){if(com_nm == null) com_nm = "";return com_nm;}

                private long com_order_seq;
                public long getCom_order_seq(){return com_order_seq;}

                private List<study_data> study_data = new ArrayList<study_data>();
                /**
                 * Both getters return the same list object, so code using either name sees
                 * identical contents.
                 */
                public List<study_data> getStudy_data(){if(study_data == null) study_data = new ArrayList<study_data>(); return study_data;}
                public List<study_data> getStudyData(){if(study_data == null) study_data = new ArrayList<study_data>(); return study_data;}

                private long is_out_completed;
                public long getIs_out_completed(){return is_out_completed;}

                private String submit_date;
                public String getSubmit_date(){if(submit_date == null) submit_date = ""; return submit_date;}

                private long last_score;
                public long getLast_score(){return last_score;}

                private String last_grade;
                public String getLast_grade(){if(last_grade == null) last_grade = "";return last_grade;}

                private long submit_seq;
                public long getSubmit_seq(){return submit_seq;}

                private String submit_YN;
                public String getSubmit_YN(){if(submit_YN == null) submit_YN = "";return submit_YN;}

            }

        }

        private List<week_data> week_data = new ArrayList<week_data>();
        /**
         * Week entries form a separate list next to lesson_data, with their own wk_seq and date
         * strings.
         */
        public List<week_data> getWeekDataList(){if(week_data == null) week_data = new ArrayList<week_data>(); return week_data;}
        public class week_data {

            private long wk_id;
            public long getWk_id(){return wk_id;}

            private long wk_seq;
            public long getWk_seq(){return wk_seq;}

            private long sem_id;
            public long getSem_id(){return sem_id;}

            private String wk_fromdate;
            /**
             * Missing date strings become "" and are stored, so later reads also return "".
             */
            public String getWk_fromdate(){if(wk_fromdate == null ) wk_fromdate =""; return wk_fromdate;}

            private String wk_todate;
            public String getWk_todate(){if(wk_todate == null ) wk_todate ="";return wk_todate;}

        }

    }
}
