/*
 * Builds the voice part of a speech request from a language code and a voice name.
 */
package speech;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serialises as {"languageCode": ..., "name": ...} under the key "voice" in the request body.
 */
public final class VoiceSelectionParams implements JsonPart {

    public String languageCode;
    public String name;

    public VoiceSelectionParams(String languageCode, String name) {
        this.languageCode = languageCode;
        this.name = name;
    }

    @Override
    public final String getKey() {
        return "voice";
    }

    @Override
    public final JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            // In org.json, putting a null value removes the key, so a null languageCode or name is
            // left out of the object rather than sent as null.
            jSONObject.put("languageCode", this.languageCode);
            jSONObject.put("name", this.name);
            return jSONObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
