/*
 * Builds the audio settings part of a speech request as one JSON object.
 */
package speech;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serialises as {"audioEncoding": ..., "pitch": ..., "speakingRate": ...} under the key
 * "audioConfig" in the request body. audioEncoding is an index into ENCODINGS (3 is "MP3").
 */
public final class AudioConfig implements JsonPart {

    public static final String[] ENCODINGS = {"AUDIO_ENCODING_UNSPECIFIED", "LINEAR16", "OGG_OPUS", "MP3", "MULAW", "ALAW"};

    public int audioEncoding;
    public float pitch;
    public float speakingRate = 1.0f;

    public AudioConfig() {
    }

    @Override
    public final String getKey() {
        return "audioConfig";
    }

    @Override
    public final JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            // An out-of-range code falls back to index 0 instead of throwing, so audioEncoding 7
            // or -1 is sent as "AUDIO_ENCODING_UNSPECIFIED".
            String encoding = (audioEncoding >= 0 && audioEncoding < ENCODINGS.length) ? ENCODINGS[audioEncoding] : ENCODINGS[0];
            jSONObject.put("audioEncoding", encoding);
            // Going through Float.toString keeps the short decimal form: 1.1f widened directly
            // would give 1.100000023841858, but this gives 1.1.
            jSONObject.put("pitch", Double.parseDouble(Float.toString(this.pitch)));
            jSONObject.put("speakingRate", Double.parseDouble(Float.toString(this.speakingRate)));
            return jSONObject;
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers get null when put throws, which org.json does for a NaN or infinite pitch or
            // rate.
            return null;
        }
    }
}
