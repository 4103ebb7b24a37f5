package com.brabezo.vena_talk.STT.selvas.stt;

import com.google.gson.annotations.SerializedName;

//
//            {
//                    "ticketId": "...",
//                    "analysisResult":
//            {
//                "progressCode": "...",
//                        "reqDataIndex": "...",
//                        "result": "{\"text\":\"...\"}",
//                        "midresult": ""
//            }
//            }
public class STTResult {

    public class analysisResult{
        @SerializedName("progressCode")
        public String progressCode;//	STT 진행상태 코드

        @SerializedName("reqDataIndex")
        public String reqDataIndex;//	요청 데이터 인덱스(몇 번째 데이터인지 표시)

        /**
         * As the sample shows, result holds JSON text itself and needs a second parse to reach
         * "text".
         */
        @SerializedName("result")
        public String result;//	최종 음성 인식 문장

        @SerializedName("midresult")
        public String midresult;//인식 중 문장
    }

    @SerializedName("ticketId")
    public String ticketId;

    /**
     * This stays null unless the response supplies analysisResult, so check it before use.
     */
    @SerializedName("analysisResult")
    public analysisResult analysisResult = null;

}
