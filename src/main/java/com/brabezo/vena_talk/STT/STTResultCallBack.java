/*
 * Callback contract through which a speech-to-text session reports start, stop, cancel, partial
 * and final results with a score, messages, errors and timeouts; ERROR_STT names error kinds, but
 * nothing here links it to onError's int.
 */
package com.brabezo.vena_talk.STT;

import com.brabezo.vena_talk.STT.selvas.stt.STTResultFinish;

public interface STTResultCallBack {

    enum ERROR_STT {
        UNKNOWN,
        RECORED,
        RES_SERVER,
        REQUEST,
        BEFORE,
        TIME_OUT
    }

    void onCancel();

    void onError(int i, String request_text, int status_code) ;

    void onMessage(int msgType) ;

    void onMidResult(String result) ;

    void onResult(String result) ;

    void onResultFinish(STTResultFinish result, double sentence_score) ;

    void onStart() ;

    void onStartTimeOut(String strMsgType) ;

    void onStop() ;

    void onUpdate(int i) ;
}
