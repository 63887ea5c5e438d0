package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone agent's recent actions (tool, app, summary and the user's decision), at most
 * {@link #limit} of them, oldest dropped first; {@code actionLog} answers them newest first.
 */
public final class ActionLog {
    public final int limit;
    public final ArrayDeque<ActionLogEntry> entries = new ArrayDeque<>();

    public ActionLog(int limit) {
        this.limit = limit;
    }

    public static final class ActionLogEntry {
        public final long time;
        public final String tool;
        public final String app;
        public final String summary;
        public final String decision;

        public ActionLogEntry(long time, String tool, String app, String summary, String decision) {
            this.time = time;
            this.tool = tool;
            this.app = app;
            this.summary = summary;
            this.decision = decision;
        }
    }

    public final void record(String tool, String app, String summary, String decision) {
        synchronized (entries) {
            entries.addLast(new ActionLogEntry(System.currentTimeMillis(), tool, app, summary, decision));
            while (entries.size() > limit) {
                entries.removeFirst();
            }
        }
    }

    /**
     * The newest {@code count} entries, newest first; count is clamped to 0..limit. Copied under the
     * deque's lock, so the reply never sees a half-changed log.
     */
    public final List<Map<String, Object>> recent(int count) {
        int take = Math.max(0, Math.min(count, limit));
        ArrayList<Map<String, Object>> result = new ArrayList<>();
        synchronized (entries) {
            Iterator<ActionLogEntry> newest = entries.descendingIterator();
            while (newest.hasNext() && result.size() < take) {
                ActionLogEntry entry = newest.next();
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                map.put("time", entry.time);
                map.put("tool", entry.tool);
                map.put("app", entry.app);
                map.put("summary", entry.summary);
                map.put("decision", entry.decision);
                result.add(map);
            }
        }
        return result;
    }
}
