package unnamed;

import java.util.List;

/** The phone agent's tasks as the pet overlay sees them: the one running, and a line about it. */
public final class PhoneTasks {
    public static final PhoneTasks instance = new PhoneTasks();

    /** The first running task of the phone agent, or null when it has none (or does not run). */
    public final PhoneTask current() {
        PhoneControl control = PhoneControl.instance;
        if (control == null) {
            return null;
        }
        List<PhoneTask> tasks = control.taskQueue.currentTasks();
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    /** What the task is doing: its step, else its app, else that a task runs. */
    public final String describe(PhoneTask task) {
        String step = task.step;
        if (step != null) {
            return step;
        }
        String app = task.app;
        return app != null ? app : "task";
    }
}
