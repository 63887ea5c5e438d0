/*
 * Validates a tool call's arguments for one of several intent kinds and builds the matching action
 * object. parseIntent reads kind, then checks that kind's arguments in order, returning a
 * ValueHolder2 at the first problem and a ValueHolder3 wrapping the action once every check
 * passes. parseDateTime and normalizePhone are shared helpers: the first turns date or date-time
 * text into epoch milliseconds in the given zone, the second accepts and compacts phone numbers.
 */
package unnamed;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns tool arguments into intent descriptions. Bad input never throws here; it comes back as a
 * ValueHolder2 whose message says what to send instead.
 */
public final class IntentParser {
    public static final IntentParser INSTANCE = new IntentParser();
    
    /**
     * Optional leading +, then a digit, then 1 to 30 more digits, spaces, parentheses or hyphens;
     * * and # never match.
     */
    public static final FileNameSanitizer PHONE_PATTERN = new FileNameSanitizer("^\\+?[0-9][0-9 ()\\-]{1,30}$");
    
    /**
     * zone only matters for times without an offset and for bare dates, through parseDateTime.
     */
    public static ToolCallResult parseIntent(ToolArgs args, ZoneId zone) {
        String kind = args.getString("kind");
        // A missing kind and an unknown kind both list every allowed kind from
        // ToolCatalog.INTENT_KINDS.
        if (kind == null) {
            return new ValueHolder2("intent \u9700\u8981 kind\uff1a"
                    .concat(CollectionUtils.joinToString(ToolCatalog.INTENT_KINDS, " / ", null, null, null, 62)));
        }
        switch (kind) {
            case "calendar": {
                String title = args.getString("title");
                // title is checked before begin; its message names both required fields.
                if (title == null) {
                    return new ValueHolder2("calendar \u9700\u8981 title \u548c begin");
                }
                String beginText = args.getString("begin");
                if (beginText == null) {
                    return new ValueHolder2("calendar \u9700\u8981 begin\uff0c\u4f8b\u5982 2026-10-24T19:00");
                }
                ParsedTime begin = parseDateTime(beginText, zone);
                if (begin == null) {
                    return new ValueHolder2("begin \u770b\u4e0d\u61c2\uff1a\u5199\u6210 2026-10-24T19:00\uff0c\u6216\u5168\u5929\u65e5\u7a0b\u5199 2026-10-24");
                }
                Boolean allDayArg = args.getBoolean("all_day");
                // An explicit all_day wins; otherwise a bare date makes the event all-day and a
                // date-time does not.
                boolean allDay = allDayArg != null ? allDayArg.booleanValue() : begin.dateOnly;
                ParsedTime end = null;
                String endText = args.getString("end");
                if (endText != null) {
                    end = parseDateTime(endText, zone);
                    if (end == null) {
                        return new ValueHolder2("end \u770b\u4e0d\u61c2\uff1a\u5199\u6210 2026-10-24T20:00");
                    }
                }
                // Without an end, all-day events last a day and others an hour
                long endMillis;
                if (end != null) {
                    endMillis = end.millis;
                } else {
                    endMillis = begin.millis + (allDay ? 86400000L : 3600000L);
                }
                long beginMillis = begin.millis;
                // An end equal to begin passes; only an end strictly before begin is refused.
                if (endMillis < beginMillis) {
                    return new ValueHolder2("end \u65e9\u4e8e begin");
                }
                // location and description are optional and may be null.
                return new ValueHolder3(new CalendarEvent(title, beginMillis, endMillis, allDay,
                        args.getString("location"), args.getString("description")));
            }
            case "dial": {
                String number = args.getString("number");
                if (number == null) {
                    return new ValueHolder2("dial \u9700\u8981 number");
                }
                // Spaces are stripped from an accepted number; hyphens and parentheses are kept.
                String normalized = normalizePhone(number);
                if (normalized != null) {
                    return new ValueHolder3(new Dial(normalized));
                }
                return new ValueHolder2("\u53f7\u7801\u53ea\u80fd\u542b\u6570\u5b57\u3001+\u3001-\u3001\u7a7a\u683c\u548c\u62ec\u53f7\uff08\u4e0d\u652f\u6301 * \u548c # \u8fd9\u7c7b\u670d\u52a1\u7801\uff09");
            }
            case "alarm": {
                Integer hour = args.getInt("hour");
                if (hour == null) {
                    return new ValueHolder2("alarm \u9700\u8981 hour\uff080\u201323\uff09\u548c minute\uff080\u201359\uff09");
                }
                int hourValue = hour;
                // minute defaults to 0, so hour alone sets the alarm on the hour.
                int minute = 0;
                Integer minuteArg = args.getInt("minute");
                if (minuteArg != null) {
                    minute = minuteArg;
                }
                // The upper bounds are exclusive: hour 24 or minute 60 is refused.
                if (hourValue < 0 || hourValue >= 24 || minute < 0 || minute >= 60) {
                    return new ValueHolder2("alarm \u7684\u65f6\u95f4\u4e0d\u5bf9\uff1ahour 0\u201323\uff0cminute 0\u201359");
                }
                List days = null;
                // Read from the raw map so that both a list and a single value can be handled.
                Object rawDays = args.values.get("days");
                if (rawDays != null) {
                    if (rawDays instanceof List) {
                        days = (List) rawDays;
                    }
                    if (days == null) {
                        // A single value is read as a one-day list
                        days = ArrayOps.listOfNotNull(new ToolArgs(Collections.singletonMap("x", rawDays)).getInt("x"));
                    } else {
                        ArrayList converted = new ArrayList<>();
                        // Each item goes through ToolArgs.getInt; items it returns null for are
                        // dropped without an error.
                        for (Object item : days) {
                            Integer day = new ToolArgs(Collections.singletonMap("x", item)).getInt("x");
                            if (day != null) {
                                converted.add(day);
                            }
                        }
                        days = converted;
                    }
                }
                if (days == null) {
                    // No days argument behaves like an empty list, which passes the range check.
                    days = kotlin.collections.EmptyList.INSTANCE;
                }
                for (Object day : days) {
                    int dayValue = ((Number) day).intValue();
                    // One day outside 1 to 7 fails the whole call, even when the others are valid.
                    if (1 > dayValue || dayValue >= 8) {
                        return new ValueHolder2("days \u7528 1\u20137 \u8868\u793a\u5468\u4e00\u5230\u5468\u65e5");
                    }
                }
                // Days are deduplicated and sorted, so [5, 1, 5] becomes [1, 5].
                return new ValueHolder3(new AlarmAction(hourValue, minute, args.getString("message"),
                        CollectionUtils.toList(CollectionUtils.sorted(CollectionUtils.toSet(days)))));
            }
            case "share": {
                String text = args.getString("text");
                if (text == null) {
                    return new ValueHolder2("share \u9700\u8981 text");
                }
                return new ValueHolder3(new ShareTarget(text, args.getString("app")));
            }
            case "timer": {
                Integer seconds = args.getInt("seconds");
                if (seconds == null) {
                    return new ValueHolder2("timer \u9700\u8981 seconds\uff081\u201386400\uff09");
                }
                int secondsValue = seconds;
                // Accepts 1 through 86400 inclusive; 0 and 86401 are refused.
                if (1 <= secondsValue && secondsValue < 86401) {
                    return new ValueHolder3(new TimerAction(secondsValue, args.getString("message")));
                }
                return new ValueHolder2("timer \u7684 seconds \u8981\u5728 1\u201386400 \u4e4b\u95f4");
            }
            case "sms_draft": {
                String text = args.getString("text");
                if (text == null) {
                    return new ValueHolder2("sms_draft \u9700\u8981 text");
                }
                // number is optional for a draft; when given it must pass normalizePhone,
                // otherwise null is passed on.
                String smsNumber = null;
                String number = args.getString("number");
                if (number != null) {
                    smsNumber = normalizePhone(number);
                    if (smsNumber == null) {
                        return new ValueHolder2("\u53f7\u7801\u53ea\u80fd\u542b\u6570\u5b57\u3001+\u3001-\u3001\u7a7a\u683c\u548c\u62ec\u53f7");
                    }
                }
                return new ValueHolder3(new SmsDraftAction(smsNumber, text));
            }
            case "settings": {
                String page = args.getString("page");
                if (page == null) {
                    return new ValueHolder2("settings \u9700\u8981 page\uff1a"
                            .concat(CollectionUtils.joinToString(ToolCatalog.SETTINGS_PAGES, " / ", null, null, null, 62)));
                }
                List pages = ToolCatalog.SETTINGS_PAGES;
                // The page must appear exactly as listed in ToolCatalog.SETTINGS_PAGES.
                if (!pages.contains(page)) {
                    return new ValueHolder2(Failures.concat3("\u6ca1\u6709\u8fd9\u4e2a\u8bbe\u7f6e\u9875\u3002\u53ef\u7528\uff1a",
                            CollectionUtils.joinToString(pages, " / ", null, null, null, 62),
                            "\uff08\u65e0\u969c\u788d\u3001\u5f00\u53d1\u8005\u9009\u9879\u3001\u6743\u9650\u7b49\u9875\u9762\u4e0d\u63d0\u4f9b\uff09"));
                }
                // app_notifications is the one page that also requires app.
                if (page.equals("app_notifications") && args.getString("app") == null) {
                    return new ValueHolder2("app_notifications \u9700\u8981 app\uff08\u5305\u540d\u6216\u5e94\u7528\u540d\uff09");
                }
                return new ValueHolder3(new SettingsAction(page, args.getString("app")));
            }
            case "navigate": {
                String destination = args.getString("destination");
                Double lat = args.getDouble("lat");
                Double lng = args.getDouble("lng");
                // Exactly one of lat and lng is refused; both or neither is allowed.
                if ((lat == null) != (lng == null)) {
                    return new ValueHolder2("lat \u548c lng \u8981\u4e00\u8d77\u7ed9");
                }
                if (lat != null) {
                    double latValue = lat;
                    double lngValue = lng;
                    // Range is checked before the destination rule, so bad coordinates are
                    // reported even when a destination is also given.
                    if (!(-90.0 <= latValue && latValue <= 90.0 && -180.0 <= lngValue && lngValue <= 180.0)) {
                        return new ValueHolder2("\u5750\u6807\u8d85\u51fa\u8303\u56f4");
                    }
                }
                // A destination or a coordinate pair suffices, and both may be given together.
                if (destination == null && lat == null) {
                    return new ValueHolder2("navigate \u9700\u8981 destination\uff0c\u6216\u8005 lat + lng");
                }
                String modeArg = args.getString("mode");
                // Mode defaults to "drive" and must be one of ToolCatalog.NAV_MODES. Map is
                // optional but limited to "amap" or "baidu".
                String mode = modeArg == null ? "drive" : modeArg;
                List modes = ToolCatalog.NAV_MODES;
                if (!modes.contains(mode)) {
                    return new ValueHolder2("mode \u53ea\u80fd\u662f ".concat(CollectionUtils.joinToString(modes, " / ", null, null, null, 62)));
                }
                String map = args.getString("map");
                // A missing map is allowed and passed on as null.
                if (map != null && !map.equals("amap") && !map.equals("baidu")) {
                    return new ValueHolder2("map \u53ea\u80fd\u662f amap \u6216 baidu");
                }
                return new ValueHolder3(new RouteRequest(destination, lat, lng, mode, map));
            }
            default:
                break;
        }
        // Reached for any kind string that matches no case; the message echoes it back.
        return new ValueHolder2(Failures.concat4("\u4e0d\u652f\u6301\u7684 kind\u300c", kind, "\u300d\uff0c\u53ea\u80fd\u662f ",
                CollectionUtils.joinToString(ToolCatalog.INTENT_KINDS, " / ", null, null, null, 62)));
    }
    
    public static ParsedTime parseDateTime(String text, ZoneId zone) {
        // Surrounding whitespace is dropped and a space between date and time becomes T, so a
        // date, a space and a time parse like the ISO form.
        String trimmed = StringUtils.trim(text).toString();
        String noSpace = StringUtils.replaceChar(trimmed, ' ', 'T');

        try {
            // Tried in order: with an explicit offset the zone is ignored; next a local date-time
            // is placed in zone; last a bare date becomes the start of that day in zone and is
            // flagged date-only.
            long epochMilli = OffsetDateTime.parse(noSpace).toInstant().toEpochMilli();
            return new ParsedTime(epochMilli, false);
		} catch (DateTimeParseException ex) {
            try {
                long epochMilli = LocalDateTime.parse(noSpace).atZone(zone).toInstant().toEpochMilli();
                return new ParsedTime(epochMilli, false);
			} catch (DateTimeParseException ex1) {
                try {
                    long epochMilli = LocalDate.parse(noSpace).atStartOfDay(zone).toInstant().toEpochMilli();
                    return new ParsedTime(epochMilli, true);
				} catch (DateTimeParseException ex2) {
                    // null means none of the three ISO forms matched; callers turn it into a
                    // message.
                    return null;
				}
			 }
		}
	}
    
    public static String normalizePhone(String text) {
        // The pattern is matched against trimmed text, so outer spaces do not fail it; "+12
        // 345-678" becomes "+12345-678".
        String trimmed = StringUtils.trim(text).toString();
        boolean matches = PHONE_PATTERN.matches(trimmed);
        return matches ? StringUtils.replace(trimmed, " ", "") : null;
	}
}
