package io.github.taldafen.dsh_app.phone.shell;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The jobs of the Android shell, inside the shell process (AndroidShellMain): each runs one command
 * with sh, keeps at most MAX_OUTPUT_BYTES of stdout and of stderr, and is terminated at its
 * timeout or when cancelled. Ops: start {jobId, command, timeoutMs}, poll {jobId}, cancel {jobId};
 * each answers with the job's ShellSnapshot map.
 */
public final class ShellJobCore {
    /** Finished jobs kept for a late poll. */
    private static final int KEPT_JOBS = 16;

    private final Map<String, Job> jobs = new LinkedHashMap<>();

    public static Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "dsh-shell-job");
        thread.setDaemon(true);
        return thread;
    }

    public final Map<String, Object> handle(Map<String, Object> request) {
        Object op = request.get("op");
        Object id = request.get("jobId");
        if (!(id instanceof String) || ((String) id).isEmpty()) return ShellProtocol.INSTANCE.failure("invalidArguments", false);
        String jobId = (String) id;
        if ("start".equals(op)) {
            Object command = request.get("command");
            Object timeout = request.get("timeoutMs");
            if (!(command instanceof String)) return ShellProtocol.INSTANCE.failure("invalidArguments", false);
            long timeoutMs = timeout instanceof Long ? (Long) timeout : timeout instanceof Integer ? (Integer) timeout : ShellProtocol.DEFAULT_TIMEOUT_MS;
            String error = ShellProtocol.INSTANCE.commandError((String) command);
            if (error == null) error = ShellProtocol.INSTANCE.timeoutError(timeoutMs);
            if (error != null) return ShellProtocol.INSTANCE.failure(error, false);
            Job job;
            synchronized (jobs) {
                if (jobs.containsKey(jobId)) return ShellProtocol.INSTANCE.failure("invalidArguments", false);
                job = new Job(jobId, (String) command, timeoutMs);
                jobs.put(jobId, job);
                trim();
            }
            newThread(new ShellJobTask(this, job, 0)).start();
            return job.snapshot().map();
        }
        Job job;
        synchronized (jobs) {
            job = jobs.get(jobId);
        }
        if (job == null) return ShellProtocol.INSTANCE.failure("unknownJob", false);
        if ("cancel".equals(op)) job.cancel();
        else if (!"poll".equals(op)) return ShellProtocol.INSTANCE.failure("invalidArguments", false);
        return job.snapshot().map();
    }

    /** Cancels every job still running (the link closed). */
    public final void cancelAll() {
        synchronized (jobs) {
            for (Job job : jobs.values()) job.cancel();
        }
    }

    private void trim() {
        Iterator<Job> iterator = jobs.values().iterator();
        while (jobs.size() > KEPT_JOBS && iterator.hasNext()) {
            if (iterator.next().done) iterator.remove();
        }
    }

    /** Runs the job to its end on the current thread. */
    public static void runJob(ShellJobCore core, Job job) {
        job.run();
    }

    public static final class Job {
        public final String jobId;
        public final String command;
        public final long timeoutMs;
        private final ByteArrayOutputStream stdout = new ByteArrayOutputStream();
        private final ByteArrayOutputStream stderr = new ByteArrayOutputStream();
        private ShellOwnedProcess process;
        private boolean started;
        private volatile boolean done;
        private Integer exitCode;
        private boolean timedOut;
        private boolean cancelled;
        private boolean truncated;
        private String errorCode;

        Job(String jobId, String command, long timeoutMs) {
            this.jobId = jobId;
            this.command = command;
            this.timeoutMs = timeoutMs;
        }

        final synchronized ShellSnapshot snapshot() {
            return new ShellSnapshot(jobId, started, done, text(stdout), text(stderr), exitCode, timedOut,
                    cancelled, truncated, errorCode);
        }

        private static String text(ByteArrayOutputStream bytes) {
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }

        final void cancel() {
            ShellOwnedProcess running;
            synchronized (this) {
                if (done || cancelled) return;
                cancelled = true;
                errorCode = "cancelled";
                running = process;
            }
            if (running != null) {
                try {
                    running.terminate();
                } catch (Exception ignored) {
                }
            }
        }

        final void run() {
            ShellOwnedProcess owned = new LocalProcess(command);
            try {
                String failure = owned.prepare();
                synchronized (this) {
                    if (failure != null || cancelled) {
                        if (failure != null) errorCode = failure;
                        done = true;
                        owned.close();
                        return;
                    }
                    process = owned;
                    started = true;
                }
                Thread errors = newThread(() -> drain(owned.getStderr(), stderr));
                errors.start();
                Thread output = newThread(() -> drain(owned.getStdout(), stdout));
                output.start();
                output.join(timeoutMs);
                if (output.isAlive()) {
                    synchronized (this) {
                        if (!cancelled) {
                            timedOut = true;
                            errorCode = "timeout";
                        }
                    }
                    owned.terminate();
                }
                int code = owned.waitFor();
                output.join(1000);
                errors.join(1000);
                synchronized (this) {
                    if (!timedOut && !cancelled) exitCode = code;
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                synchronized (this) {
                    errorCode = "cancelled";
                    cancelled = true;
                }
            } catch (Exception e) {
                synchronized (this) {
                    if (errorCode == null) errorCode = "startFailed";
                }
            } finally {
                owned.close();
                synchronized (this) {
                    done = true;
                }
            }
        }

        /** Keeps what fits in MAX_OUTPUT_BYTES, reads the rest away and marks the job truncated. */
        private void drain(InputStream input, ByteArrayOutputStream sink) {
            byte[] buffer = new byte[8192];
            try {
                int read;
                while ((read = input.read(buffer)) >= 0) {
                    synchronized (this) {
                        int room = ShellProtocol.MAX_OUTPUT_BYTES - sink.size();
                        if (read > room) truncated = true;
                        sink.write(buffer, 0, Math.max(0, Math.min(room, read)));
                    }
                }
            } catch (IOException ignored) {
                // The process was terminated.
            }
        }
    }

    /** A command run by sh as a child of the shell process. */
    static final class LocalProcess implements ShellOwnedProcess {
        private final String command;
        private Process process;

        LocalProcess(String command) {
            this.command = command;
        }

        @Override
        public String prepare() throws IOException {
            ProcessBuilder builder = new ProcessBuilder("sh", "-c", command);
            process = builder.start();
            process.getOutputStream().close();
            return null;
        }

        @Override
        public InputStream getStdout() {
            return process.getInputStream();
        }

        @Override
        public InputStream getStderr() {
            return process.getErrorStream();
        }

        @Override
        public void close() {
            if (process != null) process.destroy();
        }

        @Override
        public void terminate() {
            if (process != null) process.destroyForcibly();
        }

        @Override
        public int waitFor() throws InterruptedException {
            if (!process.waitFor(2, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                return process.waitFor();
            }
            return process.exitValue();
        }
    }
}
