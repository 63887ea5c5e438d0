package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The registry of phone tasks: one {@link PhoneTaskEntry} for each session that has tasks, in the
 * order the sessions started them. An entry whose queue empties is dropped.
 */
public final class LoaderTask {
    public final LinkedHashMap<String, PhoneTaskEntry> entries = new LinkedHashMap<>();
    public long lastId;
    public final Object stateLock = new Object();
    public TaskHandle currentTask;

    /** The entries, a copy. */
    public final synchronized List<PhoneTaskEntry> tasks() {
        return new ArrayList<>(entries.values());
    }

    /** The entry whose queue holds the task, or null. */
    public final synchronized PhoneTaskEntry find(Long taskId) {
        for (PhoneTaskEntry entry : entries.values()) {
            if (entry.queue.find(taskId) != null) {
                return entry;
            }
        }
        return null;
    }

    /** The entry of the session key, or null. */
    public final synchronized PhoneTaskEntry entryOf(String key) {
        return entries.get(key);
    }

    /** Queues a new task for the session; ids grow from 1. */
    public final synchronized PhoneTask add(String key, String app, long now) {
        PhoneTaskEntry entry = entries.get(key);
        if (entry == null) {
            entry = new PhoneTaskEntry(key);
            entries.put(key, entry);
        }
        PhoneTask task = new PhoneTask(++lastId, key, app, now);
        entry.queue.add(task);
        return task;
    }

    /** Takes an ended task out of its queue, and the entry out of the registry once empty. */
    public final synchronized boolean remove(PhoneTaskQueue queue, PhoneTask task) {
        if (!queue.remove(task)) {
            return false;
        }
        if (queue.isEmpty()) {
            entries.values().removeIf(entry -> entry.queue == queue);
        }
        return true;
    }

    /** The current task of every session, the app's own (key null) first. */
    public final synchronized List<PhoneTask> currentTasks() {
        ArrayList<PhoneTask> current = new ArrayList<>();
        PhoneTaskEntry own = entries.get(null);
        if (own != null && own.queue.current() != null) {
            current.add(own.queue.current());
        }
        for (PhoneTaskEntry entry : entries.values()) {
            PhoneTask task = entry.queue.current();
            if (entry.key != null && task != null) {
                current.add(task);
            }
        }
        return current;
    }

    public final synchronized boolean isEmpty() {
        return entries.isEmpty();
    }
}
