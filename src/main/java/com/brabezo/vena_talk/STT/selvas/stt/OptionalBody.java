package com.brabezo.vena_talk.STT.selvas.stt;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import s.JsonTextParser;

import u6.JsonConverter;
import u6.JsonObjectValue;

import v6.JsonField;

public class OptionalBody {

    @JsonField("path")
    public String path;

    /**
     * The path is sent as Base64 of its UTF-8 bytes with no line breaks. If encoding throws, path
     * stays null.
     */
    public OptionalBody(String path) {
        try {
            this.path = Base64.encodeToString(path.getBytes(("UTF-8")), Base64.NO_WRAP);;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes this object to text, then parses it back into a JSON object tree.
     */
    public JsonObjectValue getJsonObject(){
        JsonConverter jsonConverter = new JsonConverter();

        String json = jsonConverter.toJson(this);

        JsonTextParser jsonParser = new JsonTextParser();

        return jsonParser.parse(json).getAsJsonObject();
    }
}
