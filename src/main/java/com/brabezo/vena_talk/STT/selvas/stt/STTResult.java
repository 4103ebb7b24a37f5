package com.brabezo.vena_talk.STT.selvas.stt;

import v6.JsonField;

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
        @JsonField("progressCode")
        public String progressCode;//	STT 진행상태 코드

        @JsonField("reqDataIndex")
        public String reqDataIndex;//	요청 데이터 인덱스(몇 번째 데이터인지 표시)

        /**
         * As the sample shows, result holds JSON text itself and needs a second parse to reach
         * "text".
         */
        @JsonField("result")
        public String result;//	최종 음성 인식 문장

        @JsonField("midresult")
        public String midresult;//인식 중 문장
    }

    @JsonField("ticketId")
    public String ticketId;

    /**
     * This stays null unless the response supplies analysisResult, so check it before use.
     */
    @JsonField("analysisResult")
    public analysisResult analysisResult = null;

}
