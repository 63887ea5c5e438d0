package unnamed;

/** The tag of a task's result notification: its chat session, host and task id. */
public final class IdFormatter {
    private IdFormatter() {
    }

    public static String format(String sessionId, long taskId, String host) {
        return (host != null ? host + "/" : "") + sessionId + "/" + taskId;
    }
}
