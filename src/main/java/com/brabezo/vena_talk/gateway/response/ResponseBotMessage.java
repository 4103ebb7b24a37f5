/*
 * Models a parsed chatbot reply: a main bot message, follow-up options, profanity and finish
 * flags, optional images, a list of multi-turn messages and a chatlog with per-category scores.
 * Getters return empty strings or lists instead of nulls, some by storing the replacement. Callers
 * can also build a reply locally through setBotText and setAskQuestion. Multi-turn playback is a
 * cursor over multiturn_response held in currentTurn: startMultiturnResponse resets it,
 * nextMultiturnResponse advances it and getCurrentMultiturnResponse reads at it, so the start call
 * must come first.
 */
package com.brabezo.vena_talk.gateway.response;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

import app.fileutil.AppLog;

public class ResponseBotMessage {

    @SerializedName("bot_response")
    private ResponseMessage bot_response;

    @SerializedName("next_options")
    private List<ResponseMessage> next_options;

    @SerializedName("is_profanity")
    private String is_profanity;

    @SerializedName("is_finished")
    private String is_finished;

    @SerializedName("extra_response")
    private String extra_response;

    @SerializedName("image")
    private String image;

    @SerializedName("multiturn_response")
    private List<ResponseResponseMultiturn> multiturn_response;

    public boolean turnChange = false;

    @SerializedName("chatlog")
    private Chatlog chatlog;

    /**
     * Starts the message, options, turn list and chatlog as non-null; the string fields stay null
     * and their getters map them to "".
     */
    public ResponseBotMessage(){
        multiturn_response = new ArrayList<>();
        bot_response = new ResponseMessage();
        next_options = new ArrayList<>();
        chatlog = new Chatlog();
    }

    /**
     * Returns "" for null but leaves the field itself null, unlike getNext_options and
     * getBot_response, which store their replacements.
     */
    public String getExtra_response() {
        return extra_response == null ? "" : extra_response ;
    }

    public String getImage() { return image == null ? "" : image; }

    /**
     * Stores the empty list it creates, so options later added through the returned list or
     * setAskQuestion stay on this object.
     */
    public List<ResponseMessage> getNext_options() {
        if(next_options == null) next_options = new ArrayList<>();
        return next_options;
    }

    public String getIs_finished() {
        return is_finished == null ? "" : is_finished;
    }

    public String getIs_profanity() {
        return is_profanity == null ? "" : is_profanity;
    }

    public ResponseMessage getBot_response() {
        if(bot_response == null) bot_response = new ResponseMessage();
        return bot_response;
    }

    private String getBotResponseImage(){
        if(bot_response != null && bot_response.image != null){
            return bot_response.image;
        } else {
            return "";
        }
    }

    /**
     * Only bot_response.image and the multi-turn images are checked; the top-level image field is
     * not consulted here. For turns with images "" and "b.png" the result is "b.png". An exception
     * inside the loop, e.g. from a null element, is swallowed and leaves imgUrl at its last
     * assigned value.
     */
    public String getImageUrl(){
        String imgUrl = getBotResponseImage();
        if(imgUrl == null || imgUrl.trim().length() == 0){
            try {
                if(multiturn_response != null && multiturn_response.size() > 0){
                    // falls back to the first non-blank turn image, otherwise the last turn's value
                    for (ResponseResponseMultiturn turn : multiturn_response) {
                        imgUrl = turn.getBotResponseImage();
                        if(imgUrl != null && imgUrl.trim().length() > 0){
                            break;
                        }
                    }
                }
            }catch (Exception e){}
        }
        return imgUrl;
    }

    /**
     * Trims the text, whereas the nested getBotResponseText methods return it untrimmed.
     */
    public String getBotResponseText(){
        if(bot_response != null && bot_response.text != null){
            return bot_response.text.trim();
        } else {
            return "";
        }
    }

    public String getBotResponseCommentId(){
        if(bot_response != null && bot_response.comment_id != null){
            return bot_response.comment_id;
        } else {
            return "";
        }
    }

    /**
     * Appends rather than replaces: each call adds one option with comment_id "0" after any
     * options already parsed.
     */
    public void setAskQuestion(String question){
        if(next_options == null) {
            next_options = new ArrayList<>();
        }

        ResponseMessage responseMessage = new ResponseMessage();
        responseMessage.comment_id = "0";
        responseMessage.text = question;
        next_options.add(responseMessage);

    }

    /**
     * Overwrites the main message in place and gives it comment_id "0"; its image field is left as
     * it was.
     */
    public void setBotText(String question){
        if(bot_response == null) bot_response = new ResponseMessage();
        bot_response.comment_id = "0";
        bot_response.text = question;
    }

    public List<ResponseResponseMultiturn> getMultiturnResponseList(){
        if(multiturn_response == null) multiturn_response = new ArrayList<>();
        return multiturn_response;
    }

    /**
     * Logs the list size through AppLog each time it returns true.
     */
    public boolean isMultiturnResponse(){
        boolean isMulti = false;

        if(multiturn_response != null && multiturn_response.size() > 0){
            isMulti = true;
            AppLog.logInfo("multiturn_response.size() : " +multiturn_response.size());
        }
        return isMulti;
    }
    /**
     * Index into multiturn_response shared by the three playback methods. It is never clamped, so
     * it can move past the end of the list.
     */
    public int currentTurn = 0;

    /**
     * Reads multiturn_response without a null check, so it relies on the constructor or
     * getMultiturnResponseList having left a list there.
     */
    public ResponseResponseMultiturn startMultiturnResponse(){
        currentTurn = 0;
        if(multiturn_response.size() > 0) {
            return multiturn_response.get(currentTurn);
        }else{
            return null;
        }
    }

    /**
     * Increments before the bounds test. With two turns, start returns turn 0 and the first next
     * returns turn 1. Each later next returns null while currentTurn keeps growing.
     */
    public ResponseResponseMultiturn nextMultiturnResponse(){
        currentTurn++;
        if(multiturn_response.size() > currentTurn) {
            return multiturn_response.get(currentTurn);
        }else{
            return null;
        }
    }

    /**
     * When currentTurn is past the end, get throws IndexOutOfBoundsException and the catch turns
     * it into null; an empty list also gives null.
     */
    public ResponseResponseMultiturn getCurrentMultiturnResponse(){
        if(multiturn_response.size() > 0) {
            try {
                return multiturn_response.get(currentTurn);
            }catch (Exception e){
                return null;
            }
        }else{
            return null;
        }
    }

    public Chatlog getChatlog() {
        if(chatlog == null) chatlog = new Chatlog();
        return chatlog;
    }

    /**
     * Unlike getChatlog, does not create a Chatlog when none is present.
     */
    public String getChatLogId(){
        if(chatlog != null && chatlog.id != null){
            return chatlog.id;
        } else {
            return "";
        }
    }

    public class Chatlog {
        public float score_pa;
        public float score_sl;
        public float score_fk;
        public float score_cr;
        public float score_sv;
        public String id;
        public float getScore_pa() {
            return score_pa;
        }
        public float getScore_sl() {
            return score_sl;
        }
        public float getScore_fk() {
            return score_fk;
        }
        public float getScore_cr() {
            return score_cr;
        }
        public float getScore_sv() {
            return score_sv;
        }
    }

    /**
     * Has the same three message fields as ResponseMessage plus speaker_id and step1_act, each
     * with a getter that maps null to "".
     */
    public class ResponseResponseMultiturn {
        @SerializedName("comment_id")
        public String comment_id;

        @SerializedName("text")
        public String text;

        @SerializedName("image")
        public String image;
        @SerializedName("speaker_id")
        public String speaker_id;
        @SerializedName("step1_act")
        public String step1_act;

        public String getBotResponseCommentId(){
            if(comment_id != null){
                return comment_id;
            } else {
                return "";
            }
        }

        public String getBotResponseText(){
            if(text != null){
                return text;
            } else {
                return "";
            }
        }

        public String getBotResponseImage(){
            if(image != null){
                return image;
            } else {
                return "";
            }
        }

        public String getSpeakerId() {
            if(speaker_id != null){
                return speaker_id;
            } else {
                return "";
            }
        }

        public String getStep1Act() {
            if(step1_act != null){
                return step1_act;
            } else {
                return "";
            }
        }

        /**
         * Leaves out speaker_id and step1_act.
         */
        @Override
        public String toString() {
            return "ResponseResponseMultiturn{" +
                    "comment_id='" + comment_id + '\'' +
                    ", text='" + text + '\'' +
                    ", image='" + image + '\'' +
                    '}';
        }
    }
    public class ResponseMessage {

        @SerializedName("comment_id")
        public String comment_id;

        @SerializedName("text")
        public String text;

        @SerializedName("image")
        public String image;

        public String getBotResponseCommentId(){
            if(comment_id != null){
                return comment_id;
            } else {
                return "";
            }
        }

        public String getBotResponseText(){
            if(text != null){
                return text;
            } else {
                return "";
            }
        }

        public String getBotResponseImage(){
            if(image != null){
                return image;
            } else {
                return "";
            }
        }

        @Override
        public String toString() {
            return "ResponseMessage{" +
                    "comment_id='" + comment_id + '\'' +
                    ", text='" + text + '\'' +
                    ", image='" + image + '\'' +
                    '}';
        }
    }

    /**
     * The two branches differ only in how bot_response is shown; multiturn_response and chatlog
     * are not included. The catch returns "" if building the string throws.
     */
    @Override
    public String toString() {
        try
        {
            if(bot_response != null)
            {
                return "ResponseBotMessage{" +
                        "bot_response=" + bot_response.toString() +
                        ", next_options=" + next_options +
                        ", is_profanity='" + is_profanity + '\'' +
                        ", is_finished='" + is_finished + '\'' +
                        ", extra_response='" + extra_response + '\'' +
                        ", image='" + image + '\'' +
                        '}';
            }else {
                return "ResponseBotMessage{" +
                        "bot_response=" + null +
                        ", next_options=" + next_options +
                        ", is_profanity='" + is_profanity + '\'' +
                        ", is_finished='" + is_finished + '\'' +
                        ", extra_response='" + extra_response + '\'' +
                        ", image='" + image + '\'' +
                        '}';
            }
        }catch (Exception e) {
            return "";
        }
    }
}
