package com.brabezo.vena_talk.STT.selvas.stt;

import java.util.ArrayList;

import v6.JsonField;

public class STTResultFinish {
    public class analysisResult {
        @JsonField("progressCode")
        public String progressCode = "";//	STT 진행상태 코드
        @JsonField("reqDataIndex")
        public String reqDataIndex = "";//	요청 데이터 인덱스(몇 번째 데이터인지 표시)
        @JsonField("result")
        public String result = "";//	최종 음성 인식 문장
        @JsonField("wordResult")
        public ArrayList<wordResult> wordResult = new ArrayList<>();//	단어별 인식 결과
        @JsonField("score")
        public String score = "";//"score"
        /**
         * This field reads the "pauseLogUpload" key, not a "startTime" key.
         */
        @JsonField("pauseLogUpload")
        public String startTime = "";//"pauseLogUpload" 값
        @JsonField("endTime")
        public String endTime = "";//"음성 종료 시간"

        public String getScore(){
            return score;
        }
    }

    /**
     * The token can be a marker such as "<unk>", which SelvyUtil.getMarkFilter drops. The score is
     * text, for example "-429.184021".
     */
    public class wordResult {
        @JsonField("token") // "\u003cunk\u003e"
        public String token = "";
        @JsonField("score") // "-429.184021"
        public String score = "";
    }


    @JsonField("ticketId")
    public String ticketId;

    /**
     * Unlike STTResult, this starts as an object with empty strings and an empty list.
     */
    @JsonField("analysisResult")
    public analysisResult analysisResult = new analysisResult();
}
