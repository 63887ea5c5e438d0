package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One phone task: the agent working in an app for a chat session. {@link #key} is the companion
 * session that owns it, or null for the app's own chat.
 */
public final class PhoneTask {
    public final long id;
    public final String key;
    public final long startedAt;
    /** The app the task works in, as a package name, or null before one is opened. */
    public volatile String app;
    /** What the task is doing now, or null between steps. */
    public volatile String step;
    public volatile boolean paused;
    /** Set once when the task is stopped or finished; a task never runs again afterwards. */
    public volatile String endReason;

    public PhoneTask(long id, String key, String app, long startedAt) {
        this.id = id;
        this.key = key;
        this.app = app;
        this.startedAt = startedAt;
    }

    public final boolean isEnded() {
        return endReason != null;
    }

    public final Map<String, Object> toMap() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("taskId", id);
        map.put("sessionId", key);
        map.put("app", app);
        map.put("step", step);
        map.put("paused", paused);
        map.put("startedAt", startedAt);
        return map;
    }
}
