package unnamed;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;

/** Event times as calendar_list gives them. */
public final class CalendarText {
    private CalendarText() {
    }

    /** All-day events are kept at UTC midnight: their date; timed events: local date and time to the minute. */
    public static String formatTime(long millis, boolean allDay, ZoneId zone) {
        Instant instant = Instant.ofEpochMilli(millis);
        return allDay ? instant.atZone(ZoneOffset.UTC).toLocalDate().toString()
                : instant.atZone(zone).toLocalDateTime().truncatedTo(ChronoUnit.MINUTES).toString();
    }
}
