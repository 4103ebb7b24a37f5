/*
 * Contract for one request fragment: the top-level key it goes under and the JSON object stored
 * there.
 */
package speech;

import org.json.JSONObject;

public interface JsonPart {

    String getKey();

    JSONObject toJson();
}
