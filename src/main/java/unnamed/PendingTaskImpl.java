package unnamed;

import java.util.ArrayDeque;

/**
 * A task completed once by its producer; listeners queued before or after completion each get the
 * result once.
 */
public final class PendingTaskImpl implements RecognitionTask {
    public final Object lock = new Object();
    public final ListenerQueue listenerQueue = new ListenerQueue();
    public boolean complete;
    public Object result;

    /** The listeners waiting for the result, in the order they came. */
    public final class ListenerQueue {
        public final ArrayDeque<SuccessListenerEntry> entries = new ArrayDeque<>();

        public final void enqueue(SuccessListenerEntry entry) {
            synchronized (lock) {
                entries.add(entry);
            }
        }
    }

    @Override
    public final boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public final Object getResult() {
        synchronized (lock) {
            return result;
        }
    }

    /** Completes the task and delivers the result to every queued listener. */
    public final void setResult(Object value) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
        }
        notifyIfComplete();
    }

    /**
     * Completes the task as failed. With no failure listeners here, each queued listener is handed
     * the exception in place of a result.
     */
    public final void setException(Exception exception) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = exception;
        }
        notifyIfComplete();
    }

    /** Delivers the result to the queued listeners if the task is complete; otherwise nothing. */
    public final void notifyIfComplete() {
        while (true) {
            SuccessListenerEntry entry;
            Object value;
            synchronized (lock) {
                if (!complete) {
                    return;
                }
                entry = listenerQueue.entries.poll();
                value = result;
            }
            if (entry == null) {
                return;
            }
            entry.deliver(value);
        }
    }
}
