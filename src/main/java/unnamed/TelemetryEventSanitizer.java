/*
 * Checks a telemetry event by its log name and builds a new map from only the checked fields,
 * returning null to drop the event. A negative timestamp drops it at once, as does a log name
 * other than appErrors or voiceStages.
 */
package unnamed;

import java.util.Map;
import java.util.Set;
import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Reduces a telemetry event to allow-listed fields; an event that fails the
 * checks yields null.
 */
public abstract class TelemetryEventSanitizer {

    public static Map sanitize(String logName, Map data, long timestampMillis) {
        if (timestampMillis < 0) {
            return null;
        }
        boolean equals = logName.equals("appErrors");
        if (equals) {

            Set allowedImages = e8.s(new String[]{"flutter", "platform", "session"});

            Object obj = data.get("source");
            if (!(obj instanceof String)) {
                obj = null;
            }
            String str5 = (String) obj;
            // A source longer than 16 characters becomes null and is then checked by xr.r against
            // allowedImages like any other value.
            if (str5 != null && str5.length() > 16) {
                str5 = null;
            }
            if (!xr.r(allowedImages, str5)) {
                return null;
            }

            Object obj3 = data.get("stack");
            String str = obj3 instanceof String ? (String) obj3 : null;
            // A stack over 2048 characters is replaced by an empty string instead of dropping the
            // event.
            if (str != null && str.length() > 2048) {
                str = null;
            }
            if (str == null) {
                str = "";
            }

            Pair timestampEntry = new Pair("", Long.valueOf(timestampMillis));
            Pair sourceEntry = new Pair("source", str5);

            Object obj2 = data.get("errorType");
            if (!(obj2 instanceof String)) {
                obj2 = null;
            }
            String str7 = (String) obj2;
            // An errorType that is missing, not a string, over 32 characters or not in ERROR_TYPES
            // is reported as OtherError. A 40-character value, for example, becomes OtherError.
            if (str7 == null || str7.length() > 32 || !Allowlists.ERROR_TYPES.contains(str7)) {
                str7 = null;
            }
            if (str7 == null) {
                str7 = "";
            }
            if (str7.length() == 0) {
                str7 = "OtherError";
            }

            // The stack passes through es, hf0 with pb0(0) and lg2, and x32.b joins the result
            // with newlines.
            es lines = new es(4, str);
            hf0 filtered = new hf0(lines, true, new pb0(0));
            String y = x32.b(new lg2(filtered), "\n");

            return MapsKt.mapOf(new Pair[]{timestampEntry, sourceEntry, new Pair("errorType", str7), new Pair("stack", y)});
        }
        if (!logName.equals("voiceStages")) {
            return null;
        }

        Object obj5 = data.get("stage");
        if (!(obj5 instanceof String)) {
            obj5 = null;
        }
        String str6 = (String) obj5;
        if (str6 != null && str6.length() > 32) {
            str6 = null;
        }

        Object obj6 = data.get("backend");
        String str4 = "unknown";
        // A missing or null backend counts as unknown. A non-string backend, or one over 16
        // characters, drops the event.
        if (obj6 == null) {
            obj6 = str4;
        }
        if (!(obj6 instanceof String) || ((String) obj6).length() > 16) {
            return null;
        }
        if (!xr.r(Allowlists.VOICE_STAGES, str6)) {
            return null;
        }
        if (!Allowlists.BACKENDS.contains(obj6)) {
            return null;
        }

        u31 set = new u31();
        set.put("", Long.valueOf(timestampMillis));
        set.put("stage", str6);
        set.put("backend", obj6);
        Object code = data.get("code");
        Integer num = null;
        // code is kept only when it is an Integer. Any other type, such as a Long or a string, is
        // left out without dropping the event.
        if (code instanceof Integer) {
            num = (Integer) code;
        }
        if (num != null) {
            set.put("code", num.intValue());
        }

        return set.b();
    }
}
