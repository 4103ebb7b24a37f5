/*
 * Wraps the text to be spoken as the "input" part of a synthesis request, in the form {"text":
 * ...}. toJson returns null if the put fails, and the deprecated toString builds a single-quoted
 * form by hand, inserting the text as is.
 */
package speech;

import org.json.JSONException;
import org.json.JSONObject;

public final class TextInput implements JsonPart {

    public String text;

    public TextInput(String text) {
        this.text = text;
    }

    @Override
    public final String getKey() {
        return "input";
    }

    @Override
    public final JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("text", this.text);
            return jSONObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    @Deprecated
    public final String toString() {
        return "'" + TextInput.class.getSimpleName().toLowerCase() + "':{" + "'text':'" + this.text + "'}";
    }
}
