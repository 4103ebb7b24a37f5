/*
 * Builds the request body shaped as {"contentSave":{"contentPath","contentCodec"}}. The
 * constructor Base64-encodes the path and stores the codec unchanged. getJsonObject then
 * serializes the object with Gson and reparses the result into a JsonObject.
 */
package com.brabezo.vena_talk.STT.selvas.stt;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import com.google.gson.Gson;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.google.gson.annotations.SerializedName;

//{
//        "contentSave": {
//        "contentPath": "Base64 encoded path string",
//        "contentCodec": "CODEC_NONE"
//        }
//        }

public class STTPrepare {

    /**
     * Created eagerly so the constructor can fill its fields directly.
     */
    @SerializedName("contentSave")
    public contentSave contentSave = new contentSave();

    public STTPrepare(String path, String codec) {
        try {
            // NO_WRAP keeps line breaks out of the encoded value inside the JSON string.
            String encodedPath = Base64.encodeToString(path.getBytes(("UTF-8")), Base64.NO_WRAP);
            contentSave.contentPath = encodedPath;
            contentSave.contentCodec = codec;
        } catch (UnsupportedEncodingException e) {
            // On failure, both fields stay null and are left out of the JSON, so contentSave
            // serializes as {}.
            e.printStackTrace();
        }
    }

    public JsonObject getJsonObject(){
        Gson jsonConverter = new Gson();

        String json = jsonConverter.toJson(this);

        JsonParser jsonParser = new JsonParser();

        return jsonParser.parse(json).getAsJsonObject();
    }

    /**
     * Non-static inner class, so each instance belongs to the enclosing STTPrepare.
     */
    public class contentSave {

        // Base64 encoding 된 파일 path
        @SerializedName("contentPath")
        public String contentPath;

        @SerializedName("contentCodec")
        public String contentCodec;

    }
}
