// Stand-in for ML Kit's MLTaskExecutor (com.google.mlkit:common, not served): runs ML Kit's
// background work on one worker thread; a scheduled callable's outcome completes its task.
package com.google.mlkit.common.sdkinternal;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.Task;
import unnamed.TaskImpl;

public class MLTaskExecutor {
    private static final MLTaskExecutor INSTANCE = new MLTaskExecutor();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "MLKitWorker");
        thread.setDaemon(true);
        return thread;
    });

    public static MLTaskExecutor getInstance() {
        return INSTANCE;
    }

    public static Executor workerThreadExecutor() {
        return INSTANCE.worker;
    }

    /** Runs the callable on the worker thread; the task gets its result or its exception. */
    public Task scheduleCallable(Callable callable) {
        TaskImpl task = new TaskImpl();
        worker.execute(() -> {
            try {
                task.setResult(callable.call());
            } catch (Exception e) {
                task.setException(e);
            }
        });
        return task;
    }
}
