package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The phone tasks that the tool server's {@code task} tool starts (TaskCommandHandler kind 2). A
 * task is queued in the control's task registry (so status, pause, resume, stop, finish and the
 * notification act on it), journaled in the interrupted-task journal under its lifecycle, and run on
 * the phone session's state machine. The journal keeps this engine's lifecycles: once it holds as
 * many as it may (256, TaskRecordStore's own capacity), a start is refused with LimitExceededException.
 */
public final class TaskManager {
    public final PhoneControl control;
    public final ArrayList<TaskEntry> entries = new ArrayList<>();
    public long lifecycles;

    public TaskManager(PhoneControl control) {
        this.control = control;
    }

    public final TaskEntry startTask(String name, Map args, RequestData caller) throws LimitExceededException {
        Object goal = args.get("goal");
        Object hint = args.get("hint");
        String key = control.allowList.contains(caller.sessionId) ? caller.sessionId : null;
        TaskRecordStore journal = control.taskJournal;
        TaskEntry entry;
        synchronized (this) {
            synchronized (journal.lock) {
                if (journal.ensureLoaded() && journal.records.size() >= 256) {
                    throw new LimitExceededException(name);
                }
            }
            PhoneTask task = control.taskQueue.add(key, null, System.currentTimeMillis());
            task.step = goal instanceof String ? (String) goal : null;
            long lifecycle = ++lifecycles;
            BatchEntry record = journal.createRecord(task.id, lifecycle);
            entry = new TaskEntry(task, control.phoneSession, caller, journal.addRecord(record) ? record : null,
                    (String) task.step, hint instanceof String ? (String) hint : null, lifecycle);
            entries.add(entry);
        }
        return entry;
    }

    public final synchronized List<TaskEntry> entries() {
        return new ArrayList<>(entries);
    }

    /** The handle of the running task that the caller's session and run own, or null. */
    public final synchronized TaskHandle lookup(RequestData caller) {
        if (caller == null) {
            return null;
        }
        for (TaskEntry entry : entries) {
            RequestData owner = entry.owner;
            if (owner != null && owner.sessionId.equals(caller.sessionId) && owner.runId.equals(caller.runId)) {
                return entry.handle;
            }
        }
        return null;
    }

    /** The entry whose task runs under the lifecycle token, or null. */
    public final synchronized TaskEntry findByToken(long token) {
        for (TaskEntry entry : entries) {
            TaskState state = entry.state.currentState();
            if (state.token == token && state.taskId == entry.task.id) {
                return entry;
            }
        }
        return null;
    }

    public final synchronized TaskEntry findByTask(long taskId) {
        for (TaskEntry entry : entries) {
            if (entry.task.id == taskId) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The entry's task ended in the state: its calls and its operator invocation stop, it leaves
     * the registry, and its background display is released.
     */
    public final void complete(TaskEntry entry, TaskState state) {
        synchronized (this) {
            if (!entries.remove(entry)) {
                return;
            }
            entry.owner = null;
            entry.handle.cancelRequested = true;
        }
        OperatorInvocation invocation = entry.invocation;
        if (invocation != null) {
            invocation.complete(AgentResultMapper.taskStoppedResult());
        }
        PhoneTaskEntry queued = control.taskQueue.find(entry.task.id);
        if (queued != null) {
            control.stopTask(queued.queue, entry.task, state.cancelled ? "cancelled" : state.timedOut ? "timeout" : "finished");
        }
        new TaskCommandHandler(control, 12).invoke(entry.task.id);
    }
}
