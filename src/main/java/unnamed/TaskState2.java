/*
 * Mutable state guarded by a lock object. The default constructor starts with an empty map cache
 * and an empty listener set. The JobParameters form uses the parameters as the lock, a string
 * cache and no listener set.
 */
package unnamed;

import android.app.job.JobParameters;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class TaskState2 {

    /**
     * Volatile, so a close made on one thread is seen by others without holding the lock.
     */
    public volatile boolean closed;
    public final Object lock;

    public Serializable cache;

    public Serializable listeners;

    public TaskState2() {

        this.lock = new AgentResultMapper();

        LinkedHashMap entry =
                new LinkedHashMap<>();

        this.cache = entry;

        LinkedHashSet prefs =
                new LinkedHashSet();

        this.listeners = prefs;
    }

    public TaskState2(JobParameters params) {

        this.lock = params;

        this.cache = "";
    }
}
