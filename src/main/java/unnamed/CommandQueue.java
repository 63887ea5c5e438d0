package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** What the companion page is told about the pet window: currently whether it is dimmed. */
public final class CommandQueue {
    public boolean dimmed;

    /** The "view" command carrying the current window state. */
    public final JSONObject snapshot() {
        try {
            return new JSONObject().put("type", "view").put("dimmed", dimmed);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
