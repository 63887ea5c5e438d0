// Stands in for Play services' zzw, the Task implementation (com.google.android.gms.tasks, not
// served): completed once with a result or an exception; each listener runs on its executor once
// the task is complete, whether it was added before or after.
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class TaskImpl extends Task {
    private static final Executor DIRECT = Runnable::run;
    private final Object lock = new Object();
    private final ArrayList<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    public void setResult(Object value) {
        finish(value, null);
    }

    public void setException(Exception e) {
        finish(null, e);
    }

    private void finish(Object value, Exception e) {
        ArrayList<Runnable> toRun;
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = e;
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable runnable : toRun) {
            runnable.run();
        }
    }

    private TaskImpl whenComplete(Executor executor, Runnable listener) {
        Runnable onExecutor = () -> executor.execute(listener);
        synchronized (lock) {
            if (!complete) {
                pending.add(onExecutor);
                return this;
            }
        }
        onExecutor.run();
        return this;
    }

    @Override
    public TaskImpl addOnSuccessListener(Executor executor, SuccessCallback listener) {
        return whenComplete(executor, () -> {
            if (isSuccessful()) {
                listener.onSuccess(getResult());
            }
        });
    }

    @Override
    public TaskImpl addOnFailureListener(FailureCallback listener) {
        return whenComplete(DIRECT, () -> {
            Exception e = getException();
            if (e != null) {
                listener.onFailure(e);
            }
        });
    }

    /** As addOnFailureListener, with the listener run on the given executor. */
    public TaskImpl addOnFailureListener(Executor executor, FailureCallback listener) {
        return whenComplete(executor, () -> {
            Exception e = getException();
            if (e != null) {
                listener.onFailure(e);
            }
        });
    }

    @Override
    public TaskImpl addOnCanceledListener(Executor executor, CancelCallback listener) {
        // A task made here is never canceled, so the listener is never called.
        return this;
    }

    @Override
    public TaskImpl addOnCompleteListener(Executor executor, CompleteCallback listener) {
        return whenComplete(executor, () -> listener.onComplete(this));
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /** The result; throws IllegalStateException before completion, or wraps the failure. */
    @Override
    public Object getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }
}
