/*
 * Wraps a file path, Base64-encoded from UTF-8 without line breaks, in a "path" field and turns it
 * into a Gson JsonObject by serializing and reparsing.
 */
package com.brabezo.vena_talk.STT.selvas.stt;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import com.google.gson.Gson;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.google.gson.annotations.SerializedName;

public class OptionalBody {

    @SerializedName("path")
    public String path;

    public OptionalBody(String path) {
        try {
            // If encoding fails, path stays null, and Gson omits null fields by default, which
            // yields {}.
            this.path = Base64.encodeToString(path.getBytes(("UTF-8")), Base64.NO_WRAP);;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public JsonObject getJsonObject(){
        Gson jsonConverter = new Gson();

        String json = jsonConverter.toJson(this);

        JsonParser jsonParser = new JsonParser();

        return jsonParser.parse(json).getAsJsonObject();
    }
}
