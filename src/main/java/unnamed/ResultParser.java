/*
 * Validates tool arguments for a shell command and builds the map reported when a command cannot
 * start. parseCommand returns a Request only when every check passes and null otherwise, and
 * shouldRun tests whether work may still proceed.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ResultParser {
    public static LinkedHashMap createErrorResult(String errorCode) {
        // Keys keep this insertion order in the linked map. The result always reports not started,
        // empty output and no timeout; cancelled is true only when errorCode is exactly
        // "cancelled", and a null errorCode throws NullPointerException from equals.
        return MapUtils.ofPairsLinked(new ObjectPair[]{
                new ObjectPair("started", Boolean.FALSE),
                new ObjectPair("backend", null),
                new ObjectPair("uid", null),
                new ObjectPair("exitCode", null),
                new ObjectPair("stdout", ""),
                new ObjectPair("stderr", ""),
                new ObjectPair("timedOut", Boolean.FALSE),
                new ObjectPair("cancelled", errorCode.equals("cancelled")),
                new ObjectPair("truncated", Boolean.FALSE),
                new ObjectPair("errorCode", errorCode)});
    }

    public static Request parseCommand(ToolArgs map) {
        Map<String, Object> args = map.values;
        if (!map.hasAll("command", "timeout_ms")) {
            return null;
        }
        String command = map.getString("command");
        if (command == null || StringUtils.isBlank(command)) {
            return null;
        }
        // The limit counts encoded bytes, not chars, so characters that Charsets.DEFAULT encodes
        // as several bytes use up more of the 2048.
        byte[] bytes = command.getBytes(Charsets.DEFAULT);
        bytes.getClass();
        if (bytes.length > 2048) {
            return null;
        }
        // Reject control characters (other than newline, carriage return and tab) and bidi/format marks.
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            // In hex the rejected ranges are U+007F–U+009F, U+061C, U+200E–U+200F, U+202A–U+202E
            // and U+2066–U+2069. Example: "ls\tfoo" passes, while any command containing U+202E
            // returns null.
            if ((c < ' ' && !StringUtils.containsChar("\n\r\t", c))
                    || (127 <= c && c < 160)
                    || c == 0x061C
                    || (8206 <= c && c < 8208)
                    || (8234 <= c && c < 8239)
                    || (8294 <= c && c < 8298)) {
                return null;
            }
        }
        long timeoutMs = 30_000;
        if (args.containsKey("timeout_ms")) {
            Object value = args.get("timeout_ms");
            Integer resolved = null;
            // Only an Integer or a Long that fits in int is accepted: Long 5000 becomes 5000,
            // while Long 5000000000 changes when cast and yields null, as do doubles and strings.
            if (value instanceof Integer) {
                resolved = (Integer) value;
            } else if (value instanceof Long) {
                Number number = (Number) value;
                int longToInt = (int) number.longValue();
                if (longToInt == number.longValue()) {
                    resolved = longToInt;
                }
            }
            if (resolved == null) {
                return null;
            }
            timeoutMs = resolved.intValue();
        }
        // The accepted range is 100 to 60000 ms inclusive: 100 and 60000 pass, while 99 and 60001
        // return null.
        if (100 <= timeoutMs && timeoutMs < 60_001) {
            return new Request(timeoutMs, command);
        }
        return null;
    }

    public static final boolean shouldRun(
            OperationLockManager manager,
            TaskOwner token,
            FunctionReferenceAdapter running,
            FunctionReferenceAdapter interrupted) {
        // Checks run left to right and stop at the first failure, so running and interrupted are
        // invoked only for a valid token while not paused. All five must hold for true.
        return manager.isValidToken(token)
                && !manager.isPaused()
                && ((Boolean) running.invoke()).booleanValue()
                && !((Boolean) interrupted.invoke()).booleanValue()
                && !Thread.currentThread().isInterrupted();
    }
}
