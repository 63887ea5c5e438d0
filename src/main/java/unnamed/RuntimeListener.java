package unnamed;

/**
 * What a {@link RuntimeLauncher} reports back to its owner (the runtime): log lines, the address
 * it listens on, a failed start, PRoot link tidying progress and the process exit.
 */
public interface RuntimeListener {
    void onListening(RuntimeLauncher launcher, String baseUrl, String token);

    void notifyStartFailed(RuntimeLauncher launcher);

    void setProgressVisible(boolean visible);

    void log(String message, String stream, String candidate);

    void onExit(RuntimeLauncher launcher, int exitCode, boolean wasStopping);

    /** A line of the app's own, logged on the system stream. */
    static void appendLog(RuntimeListener listener, String message) {
        listener.log(message, "system", message);
    }
}
