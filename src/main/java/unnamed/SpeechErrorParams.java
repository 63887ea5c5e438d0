/*
 * Builds the parameter map for a speech error. It starts from the environment's own parameters and
 * merges in five entries: at, code, a readable error name, the stage and a reduced exception type
 * name. Invalid stages and a missing exception name are stored as null entries rather than left
 * out.
 */
package unnamed;

import java.io.IOException;
import java.util.LinkedHashMap;

public abstract class SpeechErrorParams {
    public static LinkedHashMap buildErrorParams(VoiceEnvironment voiceEnvironment, int code, String stage, long at, String exceptionName) throws IOException {
        // This map is the first argument to MapUtils.merge at the end, and the five new entries
        // are the second.
        LinkedHashMap parameters = voiceEnvironment.toParameters();
        ObjectPair atPair = new ObjectPair("at", Long.valueOf(at));
        ObjectPair codePair = new ObjectPair("code", Integer.valueOf(code));
        String name;
        // Code 100 is tested before the switch because it falls outside the 1 to 15 range the
        // cases cover. For example, code 3 gives AUDIO, 100 gives RECORDER_FAILED and 42 gives
        // UNKNOWN.
        if (code != 100) {
            switch (code) {
                case 1:
                    name = "NETWORK_TIMEOUT";
                    break;
                case 2:
                    name = "NETWORK";
                    break;
                case 3:
                    name = "AUDIO";
                    break;
                case 4:
                    name = "SERVER";
                    break;
                case 5:
                    name = "CLIENT";
                    break;
                case 6:
                    name = "SPEECH_TIMEOUT";
                    break;
                case 7:
                    name = "NO_MATCH";
                    break;
                case 8:
                    name = "RECOGNIZER_BUSY";
                    break;
                case 9:
                    name = "INSUFFICIENT_PERMISSIONS";
                    break;
                case 10:
                    name = "TOO_MANY_REQUESTS";
                    break;
                case 11:
                    name = "SERVER_DISCONNECTED";
                    break;
                case 12:
                    name = "LANGUAGE_NOT_SUPPORTED";
                    break;
                case 13:
                    name = "LANGUAGE_UNAVAILABLE";
                    break;
                case 14:
                    name = "CANNOT_CHECK_SUPPORT";
                    break;
                case 15:
                    name = "CANNOT_LISTEN_TO_DOWNLOAD_EVENTS";
                    break;
                default:
                    name = "UNKNOWN";
                    break;
            }
        } else {
            name = "RECORDER_FAILED";
        }
        ObjectPair namePair = new ObjectPair("name", name);
        // A stage other than start, listen, stop or record is stored as null rather than passed
        // through, so "pause" becomes null.
        ObjectPair stagePair = new ObjectPair("stage", ArrayOps.listOf(new String[]{"start", "listen", "stop", "record"}).contains(stage) ? stage : null);
        String exceptionType;
        // With no exception name, the exceptionType entry is null rather than an empty string.
        if (exceptionName == null) {
            exceptionType = null;
        } else {
            // Truncation with limit 80 happens before filtering, so the result can be shorter
            // still. The loop keeps only letters, digits, '_' and '$', so "java.io.IOException"
            // becomes "javaioIOException".
            String truncated = StringUtils.truncate(80, exceptionName);
            StringBuilder sb = new StringBuilder();
            int length = truncated.length();
            for (int index = 0; index < length; index++) {
                char charAt = truncated.charAt(index);
                if (Character.isLetterOrDigit(charAt) || charAt == '_' || charAt == '$') {
                    sb.append(charAt);
                }
            }
            exceptionType = sb.toString();
        }
        return MapUtils.merge(parameters, MapUtils.mapOf(atPair, codePair, namePair, stagePair, new ObjectPair("exceptionType", exceptionType)));
    }
}
