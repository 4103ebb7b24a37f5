/*
 * Gson mapping for a finished recognition response: a ticketId plus an analysisResult holding the
 * sentence, a score, timing strings and per-word results. Scores and times stay strings and are
 * never converted to numbers.
 */
package com.brabezo.vena_talk.STT.selvas.stt;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class STTResultFinish {
    public class analysisResult {
        @SerializedName("progressCode")
        public String progressCode = "";//	STT 진행상태 코드
        @SerializedName("reqDataIndex")
        public String reqDataIndex = "";//	요청 데이터 인덱스(몇 번째 데이터인지 표시)
        @SerializedName("result")
        public String result = "";//	최종 음성 인식 문장
        @SerializedName("wordResult")
        public ArrayList<wordResult> wordResult = new ArrayList<>();//	단어별 인식 결과
        @SerializedName("score")
        public String score = "";//"score"
        /**
         * The JSON key "pauseLogUpload" is stored in the field named startTime, so readers must
         * use startTime to get it.
         */
        @SerializedName("pauseLogUpload")
        public String startTime = "";//"pauseLogUpload" 값
        @SerializedName("endTime")
        public String endTime = "";//"음성 종료 시간"

        public String getScore(){
            return score;
        }
    }

    /**
     * SelvyUtil.getMarkFilter drops entries of this type whose token is "<eps>" or "<unk>".
     */
    public class wordResult {
        @SerializedName("token") // "\u003cunk\u003e"
        public String token = "";
        /**
         * The numeric score arrives as a string, for example "-429.184021".
         */
        @SerializedName("score") // "-429.184021"
        public String score = "";
    }


    @SerializedName("ticketId")
    public String ticketId;

    @SerializedName("analysisResult")
    public analysisResult analysisResult = new analysisResult();
}
