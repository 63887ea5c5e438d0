package unnamed;

import java.util.Collections;
import java.util.Set;

/**
 * The companion chat sessions that may drive phone tasks, as the app last set them
 * (setCompanionSessions). Replaced whole, never changed in place.
 */
public final class CompanionSessionSet {
    public volatile Set<String> ids = Collections.emptySet();

    public final boolean contains(String sessionId) {
        return sessionId != null && ids.contains(sessionId);
    }
}
