/*
 * Reads the "ok" flag from JSON object text, giving false when the flag is absent or not boolean,
 * or when the text fails to parse.
 */
package unnamed;

import org.json.JSONObject;

public abstract class JsonOkParser {
    public static final boolean parseOk(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            return obj.optBoolean("ok", false);
        } catch (Exception e) {
            return false;
        }
    }
}
