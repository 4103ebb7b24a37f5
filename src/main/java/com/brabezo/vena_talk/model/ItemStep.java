/*
 * Holds one conversation step's settings and state in private fields with getters and setters.
 * Most string getters return an empty string for null without changing the stored value.
 * getTopicName derives a display title by stripping parentheses and a leading bracketed tag from
 * the topic.
 */
package com.brabezo.vena_talk.model;

public class ItemStep {
    private String lesson;

    private long std_id;
    /**
     * Starts at -1 rather than 0 until setStep is called.
     */
    private int step = -1;
    private long step_complete;
    private String step_first_utterance;
    private int step_id;
    private String step_image;
    private String step_lesson;
    private int step_max_turns;
    private String step_program;
    private String step_session_id;
    private String step_track;
    private String topic;
    private String topic_code;
    /**
     * Accessed through getCurrentTurn and setCurrentTurn, whose names do not match the field.
     */
    private int current_turn;

    /**
     * Removes every '(' and ')' first, then drops everything up to the first ']' when the result
     * starts with '[' and is longer than 3 characters. Example: "[Day 1](At the cafe)" becomes
     * "[Day 1]At the cafe" and then "At the cafe"; "Cafe (easy)" becomes "Cafe easy".
     */
    public String getTopicName() {
        try {
            // Unlike the other getters, this one writes back: a null topic is stored as an empty
            // string before the title is built.
            if (this.topic == null) topic = "";
            String strReturn = "";
            if (this.topic != null) {
                strReturn = this.topic.replace("(", "").replace(")", "");
                if (strReturn.contains("[") && strReturn.contains("]")) {
                    int nstart = strReturn.indexOf("[");
                    if (nstart == 0 && strReturn.length() > 3) {
                        strReturn = strReturn.substring(strReturn.indexOf("]") + 1);
                    }
                }

            }
            return strReturn;
        } catch (Exception e) {
            return this.topic;
        }
    }

    public String getLesson() {
        return this.lesson == null ? "" : this.lesson;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public long getStd_id() {
        return std_id;
    }

    public void setStd_id(long std_id) {
        this.std_id = std_id;
    }

    public int getCurrentTurn() {
        return current_turn;
    }

    public void setCurrentTurn(int current_turn) {
        this.current_turn = current_turn;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public long getStep_complete() {
        return step_complete;
    }

    public void setStep_complete(long step_complete) {
        this.step_complete = step_complete;
    }

    public String getStep_first_utterance() {
        return step_first_utterance == null ? "" : step_first_utterance;
    }

    public void setStep_first_utterance(String step_first_utterance) {
        this.step_first_utterance = step_first_utterance;
    }

    public int getStep_id() {
        return step_id;
    }

    public void setStep_id(int step_id) {
        this.step_id = step_id;
    }

    public String getStep_image() {
        return step_image == null ? "" : step_image;
    }

    public void setStep_image(String step_image) {
        this.step_image = step_image;
    }

    public String getStep_lesson() {
        return step_lesson == null ? "" : step_lesson;
    }

    public void setStep_lesson(String step_lesson) {
        this.step_lesson = step_lesson;
    }

    public int getStep_max_turns() {
        return step_max_turns;
    }

    public void setStep_max_turns(int step_max_turns) {
        this.step_max_turns = step_max_turns;
    }

    public String getStep_program() {
        return step_program == null ? "" : step_program;
    }

    public void setStep_program(String step_program) {
        this.step_program = step_program;
    }

    public String getStep_session_id() {
        return step_session_id == null ? "" : step_session_id;
    }

    public void setStep_session_id(String step_session_id) {
        this.step_session_id = step_session_id;
    }

    public String getStep_track() {
        return step_track == null ? "" : step_track;
    }

    public void setStep_track(String step_track) {
        this.step_track = step_track;
    }

    /**
     * Returns the raw topic with its brackets and parentheses, unlike getTopicName.
     */
    public String getTopic() {
        return topic == null ? "" : topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTopic_code() {
        return topic_code == null ? "" : topic_code;
    }

    public void setTopic_code(String topic_code) {
        this.topic_code = topic_code;
    }
}
