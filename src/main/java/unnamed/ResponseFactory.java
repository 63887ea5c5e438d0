package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Replies of presentPrompt. */
public final class ResponseFactory {
    private ResponseFactory() {
    }

    /** A prompt that was not presented: the decision is "unavailable", nothing shown, and why. */
    public static Map<String, Object> failure(String reason) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("decision", PromptResult.UNAVAILABLE.getWire());
        map.put("presented", OverlayMode.NONE.getWire());
        map.put("reason", reason);
        return map;
    }
}
