package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public final class ImeTraceParser {
    public static final List logcatArgs = yx.f(new String[]{"/system/bin/logcat", "", "", "epoch", "", "1000", "ImeTracker:I", "InputMethodManager:D", "RemoteInputConnectionImpl:W", "IInputConnectionWrapper:W", ""});
    public static final Set imeFlagNames = q9.u(new String[]{"SHOW_SOFT_INPUT", "SHOW_SOFT_INPUT_FROM_IME", "SHOW_AUTO_EDITOR_FORWARD_NAV", "SHOW_STATE_VISIBLE_FORWARD_NAV", "SHOW_STATE_ALWAYS_VISIBLE", "HIDE_SOFT_INPUT", "HIDE_SOFT_INPUT_FROM_IME", "HIDE_STATE_HIDDEN_FORWARD_NAV", "HIDE_ALWAYS_HIDDEN_STATE", "HIDE_WINDOW_LOST_FOCUS"});
    public static final pn2 emptyPattern = new pn2("");
    public static final pn2 paramPattern2;
    public static final pn2 paramPattern;
    public static final pn2 paramPattern1;

    static {
        String quoted = Pattern.quote("");
        paramPattern2 = new pn2("^" + quoted + ":[A-Za-z0-9]+: onRequest(Show|Hide) at ORIGIN_(CLIENT|SERVER|IME) reason ([A-Z_]+)(?: fromUser (true|false))?$");
        paramPattern = new pn2("^showSoftInput[(][)] view=.{1,1600} flags=[0-9]+(?: reason=[A-Z_]+)?$");
        paramPattern1 = new pn2("^hideSoftInputFromWindow[(][)] token=.{1,1600} flags=[0-9]+(?: reason=[A-Z_]+)?$");
    }

    public static String sanitizeReason(String s, boolean ignoreUnknown) {
        Set enumSet = q9.u(new String[]{"unsupported", "timeout", "limitExceeded", "busy", "failed", "cancelled"});
        if(ignoreUnknown && xx.s(q9.u(new String[]{"", "noEvents"}), s)) {
            return s;
        }

        if(q91.a(s, "invalidArguments")) {
            return "unsupported";
        }

        if(xx.s(enumSet, s)) {
            return s;
        }

        return "unavailable";
    }

    public static SystemImeEvent parseLogLine(long nowMillis, int targetPid, String line) {
        if(line.length() > 2048) {
            return null;
        }

        wl1 lineMatch = ImeTraceParser.emptyPattern.d(line);
        if(lineMatch == null) {
            return null;
        }

        Long time = u83.e((String) ((ul1) lineMatch.a()).get(1));
        if(time == null) {
            return null;
        }

        // Seconds since the epoch plus the millisecond part of the log line.
        long timestamp = time * 1000L;
        Long millis = Long.parseLong(n83.U(3, (String) ((ul1) lineMatch.a()).get(2)));
        timestamp += millis;
        if(timestamp < nowMillis - 120000 || timestamp > nowMillis) {
            return null;
        }

        Integer pid = u83.d((String) ((ul1) lineMatch.a()).get(3));
        if(pid == null) {
            return null;
        }

        if(targetPid <= 0 || (int)pid != targetPid) {
            return null;
        }

        String component = (String) ((ul1) lineMatch.a()).get(4);
        String message = (String) ((ul1) lineMatch.a()).get(5);
        if(q91.a(component, "ImeTracker")) {
            wl1 trackerMatch = ImeTraceParser.paramPattern2.d(message);
            if(trackerMatch == null) {
                return null;
            }

            Object flag = ((ul1) trackerMatch.a()).get(3);
            String reason = ImeTraceParser.imeFlagNames.contains((String) flag) ? ((String)flag) : null;
            if(reason == null) {
                return null;
            }

            String evt = q91.a(((ul1) trackerMatch.a()).get(1), "Show") ? "requestShow" : "requestHide";
            Boolean fromUserRet = null;
            String fromUserStr = (String) ((ul1) trackerMatch.a()).get(4);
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
        switch(component) {
            case "InputMethodManager": {
                if(ImeTraceParser.paramPattern.e(message)) {
                    evt = "requestShow";
                }
                else if(ImeTraceParser.paramPattern1.e(message)) {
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
                if(!q91.a(message, "Calling View.onInputConnectionClosed()")) {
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

    public static Map buildReport(long v, String s, List list) {
        Object list1;
        boolean visible = true;
        l02[] arr = new l02[5];
        arr[0] = new l02("", Boolean.valueOf(s.equals("") || (s.equals("noEvents"))));
        arr[1] = new l02("code", s);
        arr[2] = new l02("capturedAt", Long.valueOf(v));
        arr[3] = new l02("source", "privilegedIme");
        if(!s.equals("")) {
            visible = false;
        }

        if(visible) {
            list1 = new ArrayList(zx.l(list));
            for(Object obj: list) {
                String event = ((SystemImeEvent)obj).event;
                Long timestamp = ((SystemImeEvent)obj).timestamp;
                Boolean fromUser = ((SystemImeEvent)obj).fromUser;
                String reason = ((SystemImeEvent)obj).reason;
                ((ArrayList)list1).add(fl1.g(new l02[]{new l02("timestamp", timestamp), new l02("event", event), new l02("fromUser", fromUser), new l02("reason", reason), new l02("origin", ((SystemImeEvent)obj).origin)}));
            }
        }
        else {
            list1 = ql0.m;
        }

        arr[4] = new l02("events", list1);
        return fl1.g(arr);
    }

    public static Map buildReportNow(String s) {
        return ImeTraceParser.buildReport(System.currentTimeMillis(), s, ql0.m);
    }

    public static boolean isMatchingEvent(SystemImeEvent systemImeEvent, long v) {
        long timestamp = systemImeEvent.timestamp;
        if(v - 120000 > timestamp || timestamp > v) {
            return false;
        }

        Set enumSet = q9.u(new String[]{"requestShow", "requestHide"});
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
