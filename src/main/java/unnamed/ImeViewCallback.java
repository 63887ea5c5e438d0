package unnamed;

import android.app.Activity;
import android.os.Process;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

/**
 * A keyboard connected to the probe field: the keyboard's trace of the last two minutes is read
 * from the log on a "dsh-system-ime" thread (this process's events only) and the request is
 * answered with the report, "noEvents" when the log holds none, "failed" when it can't be read.
 */
public final class ImeViewCallback implements Runnable {
    public final ImeMonitor monitor;
    public final ImeRequest request;
    public final Activity activity;

    public ImeViewCallback(ImeMonitor monitor, ImeRequest request, Activity activity) {
        this.monitor = monitor;
        this.request = request;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (monitor.pending != request || !monitor.inFlight.compareAndSet(false, true)) {
            return;
        }
        BackgroundScheduler.start("dsh-system-ime", () -> {
            Map report = readTrace();
            request.finished = true;
            monitor.handler.post(new PostTask(monitor, request, report, 14));
        }, 21);
    }

    public final Map readTrace() {
        long now = System.currentTimeMillis();
        int pid = Process.myPid();
        ArrayList events = new ArrayList();
        try {
            java.lang.Process logcat = new ProcessBuilder(ImeTraceParser.logcatArgs).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(logcat.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    SystemImeEvent event = ImeTraceParser.parseLogLine(now, pid, line);
                    if (event != null && ImeTraceParser.isMatchingEvent(event, now)) {
                        events.add(event);
                    }
                }
            } finally {
                logcat.destroy();
            }
        } catch (Exception e) {
            return ImeTraceParser.buildReport(now, "failed", events);
        }
        // The blank code is the report's success code (its literal is blanked in ImeTraceParser).
        return ImeTraceParser.buildReport(now, events.isEmpty() ? "noEvents" : "", events);
    }
}
