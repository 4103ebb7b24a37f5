/*
 * Supplies fixed audio buffer sizes for 16 kHz capture and cleans up recognition output.
 * getMarkFilter strips placeholder tokens from STTResultFinish word lists, and resultParser
 * adjusts the casing and punctuation of an English transcript. All members are static and keep no
 * state, so they can be called in any order.
 */
package com.brabezo.vena_talk.STT.selvas;

import com.brabezo.vena_talk.STT.selvas.stt.STTResultFinish;

import java.util.ArrayList;
import java.util.Iterator;

public class SelvyUtil {

    /**
     * 16000 / 10 * 2 = 3200 bytes, which is one tenth of a second of samples at two bytes each.
     */
    public static int getBuffer100(){
        //16K Hz * 0.1(초) *16bit
        return getSampleRate()/10 * 2;
    }

    public static int getSendBufferSize(){
        // 3200 * 2 = 6400 bytes per send.
        return getBuffer100()*2;//200ms
    }

    public static int getSampleRate(){
        return 16000;
    }

    /**
     * Changes the given list in place and returns that same instance, so callers holding the list
     * see the removals.
     */
    public static ArrayList<STTResultFinish.wordResult> getMarkFilter(ArrayList<STTResultFinish.wordResult> wordResult){

        STTResultFinish.wordResult result;

        Iterator<STTResultFinish.wordResult> itr = wordResult.iterator();

        while(itr.hasNext()) {
            result = itr.next();

            if (result.token.equals("<eps>") || result.token.equals("<unk>")) {
                // Removing through the iterator avoids the ConcurrentModificationException that
                // list.remove would cause inside this loop.
                itr.remove();
            }
        }

        return wordResult;
    }

    /**
     * An empty string comes back unchanged, and null throws on length().
     */
    public static String resultParser(String transcript){

        if(transcript.length()>0){
            transcript = transcript.replace(" i "," I ");

            char sChar = transcript.charAt(0);
            transcript = (Character.toUpperCase(sChar) + transcript.substring(1))
                    .replace(" i "," I ").replace(" i'm ", " I'm ")
                    .replace(" i'll ", " I'll ")
                    .replace(" i'd ", " I'd ")
                    .replace(" i've ", " I've ")
            ;

            // Only the first match is tested, but every occurrence is replaced; "say yes please"
            // (length 14, index 3, 3 < 8) becomes "say yes, please".
            if(transcript.contains(" yes ") && transcript.indexOf(" yes ") < transcript.length()-6){
                transcript = transcript.replace(" yes ", " yes, ");
            }
            // "Yes " also matches in the middle of a sentence, not only at the start.
            if(transcript.contains("Yes ") && transcript.indexOf("Yes ") < transcript.length()-5){
                transcript = transcript.replace("Yes ", "Yes, ");
            }
            if(transcript.contains(" no ") && transcript.indexOf(" no ") < transcript.length()-5){
                transcript = transcript.replace(" no ", " no, ");
            }
            if(transcript.contains("No ") && transcript.indexOf("No ") < transcript.length()-4){
                transcript = transcript.replace("No ", "No, ");
            }
        }

        return transcript;
    }
}
