/*
 * Pairs a tag with an optional holder of a media metrics log session id. On API 31 and above the
 * holder starts at the platform's LOG_SESSION_ID_NONE; below that it is absent.
 */
package unnamed;

import android.media.metrics.LogSessionId;
import android.os.Build;

import java.util.Objects;

public final class SessionHolder2 {

    public final String tag;

    /** Holds the log session id on API 31 and above, otherwise null. */
    public final ConfigSource session;

    public final Object lock;

    static {
        new SessionHolder2("");
    }

    public SessionHolder2(String tag) {
        this.tag = tag;
        ConfigSource source;
        if (Build.VERSION.SDK_INT >= 31) {
            source = new ConfigSource(0, false);
            source.target = LogSessionId.LOG_SESSION_ID_NONE;
        } else {
            source = null;
        }
        session = source;
        lock = new Object();
    }

    /**
     * Below API 31 session is null, so this call throws a NullPointerException; callers must check
     * the API level first.
     */
    public final synchronized LogSessionId getLogSessionId() {
        return (LogSessionId) session.target;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SessionHolder2)) return false;
        SessionHolder2 that = (SessionHolder2) obj;
        // Each instance creates its own lock, and Object equality is identity, so two different
        // instances never compare equal.
        return Objects.equals(tag, that.tag)
                && Objects.equals(session, that.session)
                && Objects.equals(lock, that.lock);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(new Object[] { tag, session, lock });
    }
}
