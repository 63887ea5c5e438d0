/*
 * Builds the parameter map for a speech recognition error report. It merges the source's base map
 * with a timestamp, the numeric code, a symbolic name for that code, a whitelisted stage and a
 * sanitized exception type.
 */
package unnamed;

import java.io.IOException;
import java.util.LinkedHashMap;

public abstract class SpeechErrorReport {
    public static LinkedHashMap buildParams(ParamSource source, int code, String stage, long timestamp, String message) throws IOException {
        int n;
        LinkedHashMap base = source.toMap();
        String exceptionType = null;
        // Example: a message of java.io.IOException: closed becomes javaioIOExceptionclosed. A
        // null message leaves exceptionType null.
        if (message != null) {
            // Keep only identifier characters of the truncated message
            String truncated = StringUtils.truncate(80, message);
            StringBuilder builder = new StringBuilder();
            int length = truncated.length();
            for (int index = 0; index < length; index++) {
                char ch = truncated.charAt(index);
                if (Character.isLetterOrDigit(ch) || ch == '_' || ch == '$') {
                    builder.append(ch);
                }
            }
            exceptionType = builder.toString();
        }
        // Codes without a listed name, including 0 and negative values, map to UNKNOWN, while 100
        // maps to RECORDER_FAILED.
        EventParam[] extra = new EventParam[]{
                new EventParam("at", Long.valueOf(timestamp)),
                new EventParam("code", Integer.valueOf(code)),
                new EventParam("name", code == 100 ? "RECORDER_FAILED" : (n = code) == 13 ? "LANGUAGE_UNAVAILABLE" : n == 12 ? "LANGUAGE_NOT_SUPPORTED" : n == 9 ? "INSUFFICIENT_PERMISSIONS" : n == 8 ? "RECOGNIZER_BUSY" : n == 7 ? "NO_MATCH" : n == 6 ? "SPEECH_TIMEOUT" : n == 5 ? "CLIENT" : n == 4 ? "SERVER" : n == 3 ? "AUDIO" : n == 2 ? "NETWORK" : n == 1 ? "NETWORK_TIMEOUT" : n == 10 ? "TOO_MANY_REQUESTS" : n == 11 ? "SERVER_DISCONNECTED" : n == 14 ? "CANNOT_CHECK_SUPPORT" : n == 15 ? "CANNOT_LISTEN_TO_DOWNLOAD_EVENTS" : "UNKNOWN"),
                new EventParam("stage", ToolRegistry.listOf(new String[]{"start", "listen", "stop", "record"}).contains(stage) ? stage : null),
                new EventParam("exceptionType", exceptionType)
        };
        return EventParamMap.merge(base, EventParamMap.of(extra));
    }
}
