package unnamed;

import java.util.Collections;
import java.util.Map;

/** The replies a status call answers with. */
public final class StatusReplies {
    private StatusReplies() {
    }

    /** A reply carrying only its status, e.g. {"status": "unsupported"}. */
    public static Map of(String status) {
        return Collections.singletonMap("status", status);
    }
}
