/*
 * Models a parsed analysis payload with three sections: averages and distributions of scores, each
 * split into user and all, plus vocabulary grouped by level. Gson fills the fields through their
 * @SerializedName keys. The getters guard against lists left null by creating empty ones and
 * storing them. Score can also accumulate values on the client through addValue, which turns
 * getValue into a rounded mean.
 */
package com.brabezo.vena_talk.gateway.response;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ResponseAnalysis {
    @SerializedName("average")
    public Average average;
    @SerializedName("distribution")
    public Distribution distribution;
    @SerializedName("vocabulary")
    public Vocabulary vocabulary;

    /**
     * Pre-creates all three sections so code building an instance directly can read them at once;
     * Vocabulary's all and unique still start null.
     */
    public ResponseAnalysis(){
        average = new Average();
        distribution = new Distribution();
        vocabulary = new Vocabulary();
    }

    public class Average {
        @SerializedName("user")
        private List<Score> user;
        @SerializedName("all")
        private List<Score> all;

        public Average(){
            user = new ArrayList<>();
            all = new ArrayList<>();
        }

        /**
         * Stores the empty replacement back into the field, so items a caller adds to the returned
         * list stay in this object.
         */
        public List<Score> getAll() {
            if(all == null){
                all = new ArrayList<>();
            }
            return all;
        }

        public List<Score> getUser() {
            if(user == null){
                user = new ArrayList<>();
            }
            return user;
        }
    }

    public class Detail{
        @SerializedName("density")
        private List<Float> density;
        @SerializedName("bin_edges")
        private List<Float> bin_edges;

        public Detail(){
            density = new ArrayList<>();
            bin_edges = new ArrayList<>();
        }
    }

    /**
     * Unlike Average it has no constructor, so its lists stay null until a getter first runs.
     */
    public class Distribution {
        @SerializedName("user")
        private List<ScoreDetail> user;
        @SerializedName("all")
        private List<ScoreDetail> all;
        public List<ScoreDetail> getAll() {
            if(all == null){
                all = new ArrayList<>();
            }
            return all;
        }

        public List<ScoreDetail> getUser() {
            if(user == null){
                user = new ArrayList<>();
            }
            return user;
        }
    }

    public class Score{
        @SerializedName("value")
        private float value;
        @SerializedName("code")
        private String code;
        /**
         * Number of addValue calls. It stays 0 for a Score that was only constructed or set, and
         * setValue does not reset it.
         */
        public float count;

        public Score(String code, int value)
        {
            this.value = value;
            this.code = code;
        }

        public String getCode() {
            if(code == null) {
                code = "";
            }
            return code;
        }

        /**
         * Divides the rounded sum by count and truncates. Score("c", 0) then addValue(3) and
         * addValue(4) gives value 7 and count 2, so 7 / 2.0 = 3.5 is returned as 3. With count 0
         * the rounded value is returned as is. The constructor's value joins the sum but not
         * count.
         */
        public int getValue() {
            if(count > 0) {
                return (int) (Math.round(value) / count);
            }else {
                return Math.round(value);
            }
        }

        public void setValue(int value) { this.value = value; }

        public void addValue(int value){
            this.value += value;
            count++;
        }
    }

    public class ScoreDetail{
        @SerializedName("value")
        public Detail value;
        @SerializedName("code")
        public String code;
    }

    public class Vocabulary {
        @SerializedName("all")
        public VocabularyDetail all;
        @SerializedName("unique")
        public VocabularyDetail unique;
    }

    public class VocabularyDetail {
        @SerializedName("level_1")
        private List<String> level_1;
        @SerializedName("level_2")
        private List<String> level_2;
        @SerializedName("level_3")
        private List<String> level_3;
        @SerializedName("level_4")
        private List<String> level_4;
        @SerializedName("level_5")
        private List<String> level_5;
        @SerializedName("level_extra")
        private List<String> level_extra;

        public VocabularyDetail(){
            level_1 = new ArrayList<>();
            level_2 = new ArrayList<>();
            level_3 = new ArrayList<>();
            level_4 = new ArrayList<>();
            level_5 = new ArrayList<>();
            level_extra = new ArrayList<>();
        }
    }

}
