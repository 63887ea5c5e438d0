/*
 * Turns logcat lines about soft-keyboard show and hide requests and closed input connections into
 * SystemImeEvent records, then packages results into report maps. parseLogLine splits a line into
 * time, pid, tag and message, keeps only recent lines from the target process, and applies a
 * pattern chosen by the tag. isMatchingEvent re-checks an event against the same time window and
 * the field shapes parseLogLine produces. sanitizeReason narrows status codes to a fixed set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class ImeTraceParser {
    /**
     * Logcat command using epoch timestamps, with a tag filter that admits ImeTracker at info,
     * InputMethodManager at debug and the two connection tags at warning.
     */
    public static final List logcatArgs = CollectionsKt.listOf((Object[]) new String[]{"/system/bin/logcat", "", "", "epoch", "", "1000", "ImeTracker:I", "InputMethodManager:D", "RemoteInputConnectionImpl:W", "IInputConnectionWrapper:W", ""});
    public static final Set imeFlagNames = SetsKt.setOf((Object[]) new String[]{"SHOW_SOFT_INPUT", "SHOW_SOFT_INPUT_FROM_IME", "SHOW_AUTO_EDITOR_FORWARD_NAV", "SHOW_STATE_VISIBLE_FORWARD_NAV", "SHOW_STATE_ALWAYS_VISIBLE", "HIDE_SOFT_INPUT", "HIDE_SOFT_INPUT_FROM_IME", "HIDE_STATE_HIDDEN_FORWARD_NAV", "HIDE_ALWAYS_HIDDEN_STATE", "HIDE_WINDOW_LOST_FOCUS"});
    public static final Regex emptyPattern = new Regex("");
    public static final Regex paramPattern2;
    public static final Regex paramPattern;
    public static final Regex paramPattern1;

    static {
        String quoted = Pattern.quote("");
        // Groups: 1 is Show or Hide, 2 is the origin, 3 is the reason token, and 4 is the optional
        // fromUser value.
        paramPattern2 = new Regex("^" + quoted + ":[A-Za-z0-9]+: onRequest(Show|Hide) at ORIGIN_(CLIENT|SERVER|IME) reason ([A-Z_]+)(?: fromUser (true|false))?$");
        // Both InputMethodManager patterns cap the view or token text at 1,600 characters and
        // accept an optional reason suffix without capturing it.
        paramPattern = new Regex("^showSoftInput[(][)] view=.{1,1600} flags=[0-9]+(?: reason=[A-Z_]+)?$");
        paramPattern1 = new Regex("^hideSoftInputFromWindow[(][)] token=.{1,1600} flags=[0-9]+(?: reason=[A-Z_]+)?$");
    }

    /**
     * With ignoreUnknown, noEvents and the other listed pass-through code come back unchanged.
     * invalidArguments becomes unsupported, the six listed codes pass through, and anything else
     * (for example denied) becomes unavailable. Without ignoreUnknown, noEvents also becomes
     * unavailable.
     */
    public static String sanitizeReason(String s, boolean ignoreUnknown) {
        Set enumSet = SetsKt.setOf((Object[]) new String[]{"unsupported", "timeout", "limitExceeded", "busy", "failed", "cancelled"});
        if(ignoreUnknown && CollectionsKt.contains(SetsKt.setOf((Object[]) new String[]{"", "noEvents"}), s)) {
            return s;
        }

        if(Equality.areEqual(s, "invalidArguments")) {
            return "unsupported";
        }

        if(CollectionsKt.contains(enumSet, s)) {
            return s;
        }

        return "unavailable";
    }

    public static SystemImeEvent parseLogLine(long nowMillis, int targetPid, String line) {
        // Lines over 2,048 characters are dropped before any regex work.
        if(line.length() > 2048) {
            return null;
        }

        MatchResult lineMatch = ImeTraceParser.emptyPattern.matchEntire(line);
        if(lineMatch == null) {
            return null;
        }

        // Groups 1 to 5 of the line match are read as epoch seconds, fractional seconds, pid, tag
        // and message.
        Long time = StringsKt.toLongOrNull((String) lineMatch.getGroupValues().get(1));
        if(time == null) {
            return null;
        }

        // Seconds since the epoch plus the millisecond part of the log line.
        long timestamp = time * 1000L;
        Long millis = Long.parseLong(StringsKt.take((String) lineMatch.getGroupValues().get(2), 3));
        timestamp += millis;
        // Example: second 990 with fraction 456789 gives 990,456 ms. With nowMillis at 1,000,000
        // the accepted range is 880,000 to 1,000,000 inclusive, so this line passes, while a line
        // at 879,999 would be dropped.
        if(timestamp < nowMillis - 120000 || timestamp > nowMillis) {
            return null;
        }

        Integer pid = StringsKt.toIntOrNull((String) lineMatch.getGroupValues().get(3));
        if(pid == null) {
            return null;
        }

        // A targetPid of zero or below rejects every line.
        if(targetPid <= 0 || (int)pid != targetPid) {
            return null;
        }

        String component = (String) lineMatch.getGroupValues().get(4);
        String message = (String) lineMatch.getGroupValues().get(5);
        if(Equality.areEqual(component, "ImeTracker")) {
            MatchResult trackerMatch = ImeTraceParser.paramPattern2.matchEntire(message);
            if(trackerMatch == null) {
                return null;
            }

            // The reason token must be in imeFlagNames, otherwise the line produces no event.
            Object flag = trackerMatch.getGroupValues().get(3);
            String reason = ImeTraceParser.imeFlagNames.contains((String) flag) ? ((String)flag) : null;
            if(reason == null) {
                return null;
            }

            String evt = Equality.areEqual(trackerMatch.getGroupValues().get(1), "Show") ? "requestShow" : "requestHide";
            Boolean fromUserRet = null;
            // When fromUser is absent its group is empty and fromUser stays null.
            String fromUserStr = (String) trackerMatch.getGroupValues().get(4);
            if(fromUserStr.length() > 0) {
                if(fromUserStr.equals("true")) {
                    fromUserRet = true;
                }
                else if(fromUserStr.equals("false")) {
                    fromUserRet = false;
                }
                else {
                    Logger3.fail("The string doesn't represent a boolean value: ".concat(fromUserStr));
                    return null;
                }
            }

            return new SystemImeEvent(timestamp, evt, fromUserRet, reason, "imeTracker");
        }

        String evt;
        String origin;
        // Other tags produce events with no fromUser and the reason unknown.
        switch(component) {
            case "InputMethodManager": {
                if(ImeTraceParser.paramPattern.matches(message)) {
                    evt = "requestShow";
                }
                else if(ImeTraceParser.paramPattern1.matches(message)) {
                    evt = "requestHide";
                }
                else {
                    return null;
                }

                origin = "inputMethodManager";
                break;
            }
            case "RemoteInputConnectionImpl":
            case "IInputConnectionWrapper": {
                if(!Equality.areEqual(message, "Calling View.onInputConnectionClosed()")) {
                    return null;
                }

                evt = "connectionClosed";
                origin = "inputConnection";
                break;
            }
            default: {
                return null;
            }
        }

        return new SystemImeEvent(timestamp, evt, null, "unknown", origin);
    }

    /**
     * Builds five entries: a boolean telling whether the code is one of the two codes
     * sanitizeReason can pass through, the code, capture time v, a fixed source and an event list.
     * Events are listed only when the code equals the first literal that boolean checks. For
     * noEvents or any other code the list is empty even when events are passed in. Each event
     * becomes a map of timestamp, event, fromUser, reason and origin.
     */
    public static Map buildReport(long v, String s, List list) {
        Object list1;
        boolean visible = true;
        Pair[] arr = new Pair[5];
        arr[0] = new Pair("", Boolean.valueOf(s.equals("") || (s.equals("noEvents"))));
        arr[1] = new Pair("code", s);
        arr[2] = new Pair("capturedAt", Long.valueOf(v));
        arr[3] = new Pair("source", "privilegedIme");
        if(!s.equals("")) {
            visible = false;
        }

        if(visible) {
            list1 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            for(Object obj: list) {
                String event = ((SystemImeEvent)obj).event;
                Long timestamp = ((SystemImeEvent)obj).timestamp;
                Boolean fromUser = ((SystemImeEvent)obj).fromUser;
                String reason = ((SystemImeEvent)obj).reason;
                ((ArrayList)list1).add(MapsKt.mapOf(new Pair[]{new Pair("timestamp", timestamp), new Pair("event", event), new Pair("fromUser", fromUser), new Pair("reason", reason), new Pair("origin", ((SystemImeEvent)obj).origin)}));
            }
        }
        else {
            list1 = CollectionsKt.emptyList();
        }

        arr[4] = new Pair("events", list1);
        return MapsKt.mapOf(arr);
    }

    /**
     * Report stamped with the current time and carrying no events.
     */
    public static Map buildReportNow(String s) {
        return ImeTraceParser.buildReport(System.currentTimeMillis(), s, CollectionsKt.emptyList());
    }

    /**
     * Checks that the timestamp falls between v minus 120,000 ms and v, both ends included. Then
     * checks the fields each origin gets from parseLogLine: imeTracker needs a show or hide event
     * with a reason from imeFlagNames, the other two origins need a null fromUser and the reason
     * unknown, and any other origin fails.
     */
    public static boolean isMatchingEvent(SystemImeEvent systemImeEvent, long v) {
        long timestamp = systemImeEvent.timestamp;
        if(v - 120000 > timestamp || timestamp > v) {
            return false;
        }

        Set enumSet = SetsKt.setOf((Object[]) new String[]{"requestShow", "requestHide"});
        String event = systemImeEvent.event;
        Boolean fromUser = systemImeEvent.fromUser;
        String reason = systemImeEvent.reason;
        switch(systemImeEvent.origin) {
            case "imeTracker": {
                return enumSet.contains(event) && ImeTraceParser.imeFlagNames.contains(reason);
            }
            case "inputMethodManager": {
                return enumSet.contains(event) && fromUser == null && reason.equals("unknown");
            }
            case "inputConnection": {
                return event.equals("connectionClosed") && fromUser == null && reason.equals("unknown");
            }
            default: {
                return false;
            }
        }
    }
}
