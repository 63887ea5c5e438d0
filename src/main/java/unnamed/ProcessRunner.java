package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A launched runtime process: its output lines go to the error sink, and to the launch log until
 * the process exits; the launch resolves once its port accepts connections, or fails.
 */
public final class ProcessRunner {
    public final LaunchSink errorSink;
    public volatile Process proc;
    public volatile int port;
    public volatile boolean exited;
    public volatile boolean tokenLineSeen;
    public volatile String launchFailure;
    /** The token line the process prints once it is ready. */
    public final String tokenLine;
    public final List<String> launchLog = new ArrayList<>();

    public ProcessRunner(LaunchSink errorSink, String tokenLine) {
        this.errorSink = errorSink;
        this.tokenLine = tokenLine;
    }

    /** Where a launch reports its lines and its outcome. */
    public interface LaunchSink {
        void onLogLine(String line, String tag, String redacted);

        void resolveLaunch(ProcessRunner runner, String launchId, String launchToken);
    }

    public final synchronized void onLaunchLogLine(String line) {
        launchLog.add(line);
        if (tokenLine != null && line.contains(tokenLine)) {
            tokenLineSeen = true;
        }
    }

    public final synchronized void failLaunch(String reason) {
        if (launchFailure == null) {
            launchFailure = reason;
        }
        Process process = proc;
        if (process != null) {
            process.destroy();
        }
    }
}
