package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks of one session, run one after another: the first is the current one. Read and changed
 * under this object's monitor.
 */
public final class PhoneTaskQueue {
    public final ArrayList<PhoneTask> tasks = new ArrayList<>();

    public final synchronized PhoneTask current() {
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    public final synchronized PhoneTask find(Long taskId) {
        if (taskId == null) {
            return null;
        }
        for (PhoneTask task : tasks) {
            if (task.id == taskId) {
                return task;
            }
        }
        return null;
    }

    public final synchronized void add(PhoneTask task) {
        tasks.add(task);
    }

    public final synchronized boolean remove(PhoneTask task) {
        return tasks.remove(task);
    }

    public final synchronized boolean isEmpty() {
        return tasks.isEmpty();
    }

    public final synchronized List<PhoneTask> snapshot() {
        return new ArrayList<>(tasks);
    }
}
