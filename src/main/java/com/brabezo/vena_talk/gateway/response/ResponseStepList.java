/*
 * Maps a reply listing the steps of a lesson, with the lesson and topic code at the top and one
 * steps entry per step. The top-level getters store their empty defaults. The steps getters only
 * return "" for null and leave the field as it is.
 */
package com.brabezo.vena_talk.gateway.response;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ResponseStepList {


    @SerializedName("lesson")
    private String lesson;
    public String getLesson() { return (this.lesson == null) ? (this.lesson = "") : this.lesson; }

    @SerializedName("steps")
    private List<steps> steps = new ArrayList<>();
    public List<steps> getSteps() { return (this.steps == null) ? (this.steps = new ArrayList<>()) : this.steps; }

    @SerializedName("topic_code")
    private String topic_code;
    public String getTopic_code() { return (this.topic_code == null) ? (this.topic_code = "") : this.topic_code; }


    public class steps {

        @SerializedName("first_utterance")
        private String first_utterance;
        public String getFirst_utterance() { return (this.first_utterance == null) ? "" : this.first_utterance; }

        @SerializedName("id")
        private int id;
        public int getId() { return this.id; }

        @SerializedName("image")
        private String image;
        public String getImage() { return (this.image == null) ? "" : this.image; }

        @SerializedName("lesson")
        private String lesson;
        public String getLesson() { return (this.lesson == null) ? "" : this.lesson; }

        @SerializedName("max_turns")
        private float max_turns;
        /**
         * The cast truncates toward zero, so 3.9 becomes 3 and -2.5 becomes -2; a missing key
         * leaves 0.
         */
        public int getMax_turns() { return (int) this.max_turns; }

        @SerializedName("program")
        private String program;
        public String getProgram() { return (this.program == null) ? "" : this.program; }

        /**
         * Declared as Integer, so the field itself can be null; getStep maps null to 0, which
         * makes a missing step read the same as step 0.
         */
        @SerializedName("step")
        private Integer step;
        public int getStep() {
            return (this.step == null) ? 0 : this.step;
        }

        @SerializedName("topic")
        private String topic;
        public String getTopic() { return (this.topic == null) ? "" : this.topic; }


        @SerializedName("track")
        private String track;
        public String getTrack() { return (this.track == null) ? "" : this.track; }


    }


}
