package unnamed;

import kotlin.jvm.functions.Function0;

/** Runs phone tasks one at a time; each task runs under the runner's lock. */
public final class PhoneRunner {
    public final Object lock = new Object();

    public final Object run(Function0 task) {
        synchronized (lock) {
            return task.invoke();
        }
    }
}
