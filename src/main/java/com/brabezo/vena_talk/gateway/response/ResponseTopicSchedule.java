/*
 * Gson-mapped topic schedule response whose code, msg and result getters turn null into a stored
 * "". Its data object holds a list of Topic entries. That list can come from parsing or be built
 * in code through addTopic, which copies ten arguments into a new Topic and appends it. Topic
 * getters return stored values unchanged, so a String key missing from the JSON comes back as null
 * and a missing int as 0.
 */
package com.brabezo.vena_talk.gateway.response;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ResponseTopicSchedule
{
    @SerializedName("code")
    private String code;
    public String getCode(){ if(code == null) code = ""; return code;}

    @SerializedName("msg")
    private String msg;
    public String getMsg(){ if(msg == null) msg = ""; return msg;}

    @SerializedName("result")
    private String result;
    public String getResult(){ if(result == null) result = ""; return result;}

    @SerializedName("data")
    private data data = new data();
    public data getData(){if(data == null) data = new data(); return data;}

    public class data
    {
        private List<Topic> topic_list = new ArrayList<Topic>();

        /**
         * Code in data can set Topic's private fields directly because both classes are nested in
         * the same top-level class. Arguments are stored as given, and each call appends one
         * entry, with duplicates allowed.
         */
        public void addTopic(String topic_code, String topic_title, String topic_img_url
                , String topic_program, int topic_progress
                , int topic_start_date, int topic_eval_start_date, int topic_eval_end_date
                , int topic_is_new, int topic_complete)
        {

            Topic topic = new Topic();

            topic.topic_code = topic_code;
            topic.topic_title = topic_title;
            topic.topic_img_url = topic_img_url;
            topic.topic_program = topic_program;
            topic.topic_progress = topic_progress;
            topic.topic_start_date = topic_start_date;
            topic.topic_eval_start_date = topic_eval_start_date;
            topic.topic_eval_end_date = topic_eval_end_date;
            topic.topic_is_new = topic_is_new;
            topic.topic_complete = topic_complete;


            this.topic_list.add(topic);
        }

        /**
         * Returns the backing list itself rather than a copy, and has no null guard, unlike the
         * other getters.
         */
        public List<Topic> getTopicList(){ return topic_list;}


        /**
         * Getters here do no null substitution, so callers must expect null Strings.
         */
        public class Topic {

            @SerializedName("topic_code")
            private String topic_code;
            public String getTopic_code(){return topic_code;}

            @SerializedName("topic_title")
            private String topic_title;
            public String getTopic_title(){return topic_title;}

            @SerializedName("topic_img_url")
            private String topic_img_url;
            public String getTopic_img_url(){return topic_img_url;}

            @SerializedName("topic_program")
            private String topic_program;
            public String getTopic_program(){return topic_program;}

            @SerializedName("topic_progress")
            private int topic_progress;
            public int getTopic_progress(){return topic_progress;}

            @SerializedName("topic_start_date")
            private int topic_start_date;
            public int getTopic_start_date(){return topic_start_date;}

            @SerializedName("topic_eval_start_date")
            private int topic_eval_start_date;
            public int getTopic_eval_start_date(){return topic_eval_start_date;}

            @SerializedName("topic_eval_end_date")
            private int topic_eval_end_date;
            public int getTopic_eval_end_date(){return topic_eval_end_date;}

            @SerializedName("topic_is_new")
            private int topic_is_new;
            public int getTopic_is_new(){return topic_is_new;}

            @SerializedName("topic_complete")
            private int topic_complete;
            public int getTopic_complete(){return topic_complete;}


        }

    }
}
