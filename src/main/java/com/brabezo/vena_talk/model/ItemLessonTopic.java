/*
 * Builds a flat view of one lesson topic from a LessonTopicNew row and its step components. The
 * constructor copies the row's fields, then scans the components once to fill per-step ids and
 * names, the step-3 submission result and a progress count. The display getters split a title of
 * the form "[middle]rest" into its bracketed part and the remainder. isOverTime compares the app's
 * current date text with the topic's end date. The current-topic flag is not set by the
 * constructor and stays false until setCurrentTopic is called.
 */
package com.brabezo.vena_talk.model;

import com.brabezo.vena_talk.database.entity.LessonComponentAlphaIvy;
import com.brabezo.vena_talk.database.entity.LessonTopicNew;

import java.util.ArrayList;

import app.core.AppConfig;

import app.fileutil.FileUtils;

public class ItemLessonTopic {
    public long std_id = 0;
    public long g_seq = 0;
    public String topic_code = "";
    public Boolean studyOverSubmit = false;
    public String track_typecode = "";
    public long top_cors_id = 0;
    public String lv_cd = "";
    public long sem_id = 0;
    public long order_seq = 0;
    public String s_start = "";
    public String s_end = "";
    public String submit_YN = "";
    public long submit_seq = 0;
    public String submit_date = "";
    public String last_grade = "";
    public long last_score = 0;
    public long wk_seq = 0;
    public long topic_enable = 0;
    public long topic_week = 0;
    public long topic_month = 0;
    public long is_new = 0;
    public long is_all_open = 0;
    public String lesson = "";
    public String topic = "";
    public String step_image = "";
    public String step_program = "";
    /**
     * Highest com_order, cast to int, among components with a positive submit_seq; stays 0 when
     * none has been submitted.
     */
    public int topic_progress = 0;
    public boolean is_currentTopic = false;

    /**
     * Step ids and names stay 0 and empty when no component with that order is in the list.
     */
    public long step_01_com_id = 0;
    public long step_02_com_id = 0;
    public long step_03_com_id = 0;

    public String step_01_com_nm ="";
    public String step_02_com_nm ="";
    public String step_03_com_nm ="";

    public boolean syl_is_ivy = false;
    public boolean syl_is_alpha = false;
    public String track_type_code = "";

    /**
     * Holds the very list passed to the constructor, not a copy, so later changes to that list
     * show here.
     */
    public  ArrayList<LessonComponentAlphaIvy> listComponent = new ArrayList<>();

    /**
     * Both arguments must be non-null: the row's getters are called directly and the list is
     * iterated.
     */
    public ItemLessonTopic(LessonTopicNew lessonTopic ,ArrayList<LessonComponentAlphaIvy> list){
        this.listComponent= list;

        this.std_id=lessonTopic.getStd_id();
        this.g_seq=lessonTopic.getG_seq();
        this.topic_code=lessonTopic.getTopic_code();
        this.track_typecode=lessonTopic.getTrack_typecode();
        this.top_cors_id=lessonTopic.getTop_cors_id();
        this.lv_cd=lessonTopic.getLv_cd();
        this.sem_id=lessonTopic.getSem_id();
        this.order_seq=lessonTopic.getOrder_seq();
        this.s_start=lessonTopic.getS_start();
        this.s_end=lessonTopic.getS_end();
        this.wk_seq=lessonTopic.getWk_seq();
        this.topic_enable=lessonTopic.getTopic_enable();
        this.topic_week=lessonTopic.getTopic_week();
        this.topic_month=lessonTopic.getTopic_month();
        this.is_new=lessonTopic.is_new();
        this.is_all_open=lessonTopic.is_all_open();
        this.lesson=lessonTopic.getLesson();
        this.topic=lessonTopic.getTopic();
        this.step_image=lessonTopic.getStep_image();
        this.step_program=lessonTopic.getStep_program();
        this.topic_progress= 0 ; //스텝완료수
        this.syl_is_ivy=lessonTopic.getSyl_is_ivy();
        this.syl_is_alpha=lessonTopic.getSyl_is_alpha();
        this.track_type_code=lessonTopic.getTrack_type_code();

        // One pass fills everything; for orders 1 to 3 the last component with that order wins,
        // and other orders only affect progress. Example: orders 1, 2, 3 with submit_seq 5, 7, 0
        // give topic_progress 2 and take the step-3 fields from the third component.
        for (LessonComponentAlphaIvy stepComp :list){
            //스텝완료수 체크 로직
            if (stepComp.getSubmit_seq()>0  && topic_progress <  (int) stepComp.getCom_order()){
                topic_progress = (int) stepComp.getCom_order();
            }
            //스텝 3 체크
            if (stepComp.getCom_order() == 3){
                this.submit_YN= stepComp.getSubmit_YN();
                this.submit_seq=stepComp.getSubmit_seq();
                this.submit_date=stepComp.getSubmit_date();
                this.last_grade= stepComp.getLast_grade();
                this.last_score=stepComp.getLast_score();
                this.step_03_com_id = stepComp.getCom_id();
                this.step_03_com_nm = stepComp.getCom_nm();
                // True only when is_out_completed returns exactly 1; any other value gives false.
                if (stepComp.is_out_completed() == 1){
                    this.studyOverSubmit=true;
                }else {
                    this.studyOverSubmit = false;
                }
            }else if(stepComp.getCom_order() == 1) {
                this.step_01_com_id = stepComp.getCom_id();
                this.step_01_com_nm = stepComp.getCom_nm();
            }else if(stepComp.getCom_order() == 2) {
                this.step_02_com_id = stepComp.getCom_id();
                this.step_02_com_nm = stepComp.getCom_nm();
            }
        }


    }
    /**
     * Returns the text between the first '[' and the first ']' only when the title starts with '['
     * and is longer than 3 characters, e.g. "[Unit 2]Shopping" gives "Unit 2"; otherwise, or on
     * any exception, it returns an empty string.
     */
    public String getMiddleTitleTopic() {
        String strReturn = "";
        try {
            if (this.topic != null && this.topic.contains("[") && this.topic.contains("]")) {
                int nstart = this.topic.indexOf("[");
                if (nstart == 0 && this.topic.length() > 3) {
                    strReturn =  this.topic.substring(this.topic.indexOf("[") + 1, this.topic.indexOf("]"));
                }
            }
        }catch (Exception e){

        }
        return strReturn;
    }

    /**
     * Returns the title after the first ']' when it starts with '[' and is longer than 3
     * characters, e.g. "[Unit 2]Shopping" gives "Shopping". A short title such as "[A]", or one
     * without both brackets, comes back unchanged, and null becomes an empty string.
     */
    public String getTopic() {
        String strReturn = null;
        try {
            if (this.topic == null) {
                strReturn =  "";
            } else if (this.topic.contains("[") && this.topic.contains("]")) {
                int nstart = this.topic.indexOf("[");
                if (nstart == 0 && this.topic.length() > 3) {
                    strReturn =  this.topic.substring(this.topic.indexOf("]")+1);
                } else {
                    strReturn =  this.topic;
                }
            } else {
                strReturn =  this.topic;
            }
        } catch (Exception e) {
            strReturn =  this.topic;
        }
        return strReturn;
    }

    /**
     * Checked only when is_all_open is 1. It then returns true when AppConfig.currentText and
     * s_end are both non-empty and FileUtils.compareDates returns 1 for them in that order. Every
     * other case returns false, including an exception from a null date string.
     */
    public boolean isOverTime(){
        boolean boTime  = false;

        try {
            if (this.is_all_open == 1 ){
                boolean boDate  = false;

                if (AppConfig.currentText.length() > 0 && this.s_end .length()>0){
                    if (FileUtils.compareDates(AppConfig.currentText, this.s_end) == 1){
                        boDate=true;
                    }
                }
                if( boDate ){
                    //종료시간초과
                    boTime = true;
                }
            }
        }catch (Exception e){
        }

        return boTime;
    }
    public boolean IsAlpha(){
        return  this.syl_is_alpha;
    }
    public boolean IsIvy(){
        return  this.syl_is_ivy;
    }
    public boolean  getCurrentTopic(){ return this.is_currentTopic; }
    public void setCurrentTopic(boolean itis){ this.is_currentTopic = itis; }

    public long getG_seq() {
        return g_seq;
    }

    public String getLast_grade() {
        return last_grade;
    }

    public long getLast_score() {
        return last_score;
    }

    public String getLesson() {
        return lesson;
    }

    public String getLv_cd() {
        return lv_cd;
    }

    public long getOrder_seq() {
        return order_seq;
    }

    public String getS_end() {
        return s_end;
    }

    public String getS_start() {
        return s_start;
    }

    public long getSem_id() {
        return sem_id;
    }

    public long getStd_id() {
        return std_id;
    }

    public String getStep_image() {
        return step_image;
    }

    public String getStep_program() {
        return step_program;
    }

    public Boolean getStudyOverSubmit() {
        return studyOverSubmit;
    }

    public String getSubmit_YN() {
        return submit_YN;
    }

    public String getSubmit_date() {
        return submit_date;
    }

    public long getSubmit_seq() {
        return submit_seq;
    }

    public long getTop_cors_id() {
        return top_cors_id;
    }

    public String getTopic_code() {
        return topic_code;
    }

    public long getTopic_enable() {
        return topic_enable;
    }

    public long getTopic_month() {
        return topic_month;
    }

    public int getTopic_progress() {
        return topic_progress;
    }

    public long getTopic_week() {
        return topic_week;
    }

    public String getTrack_typecode() {
        return track_typecode;
    }

    public long getWk_seq() {
        return wk_seq;
    }

    /**
     * Returns the raw is_all_open value; isOverTime treats only 1 as open.
     */
    public long isAllOpen() { return this.is_all_open; }
    public long is_new() {
        return is_new;
    }


}
