/*
 * Collects one study session's results for a topic: evaluation entries, study entries with audio
 * and text, SR entries and one extra entry carrying a JSON object, plus ids, level code, time,
 * score and stars. List and string getters create an empty list or string on first call when the
 * field is null and store it. Items added to a returned list therefore remain in the log.
 */
package com.brabezo.vena_talk.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

public class ItemStudyLog {
    private List<Evaluation_data> evaluation_data;
    /**
     * Starts as an entry whose fields are null or 0 until setExtraDate or setExtra_data replaces
     * it.
     */
    private Server_data extra_data = new Server_data();
    private long g_seq;
    private String lv_cd;

    private long com_id;

    /**
     * Public, so it can be read directly and may be null; getSR_data never returns null.
     */
    public List<Server_data> SR_data;
    public List<Server_data> getSR_data() {
        if (SR_data == null) SR_data = new ArrayList<Server_data>();
        return SR_data;
    }

    private long sem_id;
    private List<Study_data> study_data;
    private long study_time;
    private long top_cors_id;
    private String topic_code;
    private String topic_title;
    private long total_score;
    private long total_star;

    public List<Evaluation_data> getEvaluation_data() {
        if (evaluation_data == null) evaluation_data = new ArrayList<Evaluation_data>();
        return evaluation_data;
    }

    public String getLv_cd() {
        if (lv_cd == null) lv_cd = "";
        return lv_cd;
    }

    public List<Study_data> getStudy_data() {
        if (study_data == null) study_data = new ArrayList<Study_data>();
        return study_data;
    }

    public String getTopic_code() {
        if (topic_code == null) topic_code = "";
        return topic_code;
    }

    public String getTopic_title() {
        if (topic_title == null) topic_title = "";
        return topic_title;
    }

    /**
     * Replaces the extra entry with a new one tagged element "json", page order 1 and study code
     * "extra", holding the given object itself rather than a copy.
     */
    public void setExtraDate(JsonObject data) {
        extra_data = new Server_data();
        extra_data.element = "json";
        extra_data.page_order_seq = 1;
        extra_data.study_code = "extra";
        extra_data.data = data;
    }

    public long getCom_id() {
        return com_id;
    }

    public Server_data getExtra_data() {
        return extra_data;
    }

    public long getG_seq() {
        return g_seq;
    }

    public long getSem_id() {
        return sem_id;
    }

    public long getStudy_time() {
        return study_time;
    }

    public long getTop_cors_id() {
        return top_cors_id;
    }

    public long getTotal_score() {
        return total_score;
    }

    public long getTotal_star() {
        return total_star;
    }

    public void setCom_id(long com_id) {
        this.com_id = com_id;
    }

    /**
     * Passing null is allowed; the next getEvaluation_data call replaces it with an empty list.
     */
    public void setEvaluation_data(List<Evaluation_data> evaluation_data) {
        this.evaluation_data = evaluation_data;
    }

    public void setExtra_data(Server_data extra_data) {
        this.extra_data = extra_data;
    }

    public void setG_seq(long g_seq) {
        this.g_seq = g_seq;
    }

    public void setLv_cd(String lv_cd) {
        this.lv_cd = lv_cd;
    }

    public void setSem_id(long sem_id) {
        this.sem_id = sem_id;
    }

    public void setStudy_data(List<Study_data> study_data) {
        this.study_data = study_data;
    }

    public void setStudy_time(long study_time) {
        this.study_time = study_time;
    }

    public void setTop_cors_id(long top_cors_id) {
        this.top_cors_id = top_cors_id;
    }

    public void setTopic_code(String topic_code) {
        this.topic_code = topic_code;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public void setTotal_score(long total_score) {
        this.total_score = total_score;
    }

    public void setTotal_star(long total_star) {
        this.total_star = total_star;
    }

    /**
     * The nested classes are not static, so each instance needs an enclosing ItemStudyLog, created
     * for example with log.new Server_data().
     */
    public class Server_data {
        public String element;
        public long page_order_seq;
        public String study_code;
        public JsonObject data = null;
    }

    /**
     * Same shape as Server_data except that its data is a number instead of a JSON object.
     */
    public class Evaluation_data {
        public String element;
        public long page_order_seq;
        public String study_code;
        public long data;
    }

    public class Study_data {
        public String audio_data;
        public long is_student;
        public long page_order_seq;
        public String study_code;
        public String text_data;
    }
}
