/*
 * Resolves a local date and time in a named zone into its possible instants. It asks the zone
 * rules for the offsets valid at that wall-clock time and can keep only one requested offset. It
 * returns a map with the kind (gap, unique or overlap), the local date and time, the zone id, and
 * a list of moments. Each moment carries epoch milliseconds and offset seconds.
 */
package unnamed;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ZoneTransitionInspector {
    public static Map describeLocalTime(String date, String time, String zoneName, Integer offsetSeconds) {
        // Parses ISO text in yyyy-MM-dd and HH:mm[:ss] form; bad input throws
        // DateTimeParseException, and ZoneId.of throws for an unknown zone name.
        LocalDateTime dateTime = LocalDateTime.of(LocalDate.parse(date), LocalTime.parse(time));
        ZoneId zone = ZoneId.of(zoneName);
        List validOffsets = zone.getRules().getValidOffsets(dateTime);
        if (offsetSeconds != null) {
            // the requested offset must be one of the valid offsets for this local time
            if (validOffsets.isEmpty()) {
                // Inside a gap the list is empty, so any requested offset fails and null is
                // returned.
                Logger3.log("Selected offset is not valid for this local time");
                return null;
            }
            Iterator offsetIterator = validOffsets.iterator();
            do {
                if (!offsetIterator.hasNext()) {
                    Logger3.log("Selected offset is not valid for this local time");
                    return null;
                }
            } while (((ZoneOffset) offsetIterator.next()).getTotalSeconds() != offsetSeconds.intValue());
        }
        // Keeps only the requested offset, so an overlap narrows to one moment and kind becomes
        // "unique".
        if (offsetSeconds != null) {
            ArrayList filtered = new ArrayList();
            Iterator filterIterator = validOffsets.iterator();
            while (filterIterator.hasNext()) {
                Object offset = filterIterator.next();
                if (((ZoneOffset) offset).getTotalSeconds() == offsetSeconds.intValue()) {
                    filtered.add(offset);
                }
            }
            validOffsets = filtered;
        }
        ArrayList arrayList = new ArrayList(CollectionUtils.collectionSizeOrDefault(validOffsets));
        Iterator it = validOffsets.iterator();
        while (it.hasNext()) {
            ZoneOffset zoneOffset = (ZoneOffset) it.next();
            arrayList.add(MapUtils.mapOf(new ObjectPair[]{new ObjectPair("epochMs", Long.valueOf(dateTime.toInstant(zoneOffset).toEpochMilli())), new ObjectPair("offsetSeconds", Integer.valueOf(zoneOffset.getTotalSeconds()))}));
        }
        int size = arrayList.size();
        String kind;
        // Zero moments occur only without a requested offset, for example a clock jumping forward;
        // two moments mean the local time occurs twice.
        if (size == 0) {
            kind = "gap";
        } else if (size == 1) {
            kind = "unique";
        } else {
            kind = "overlap";
        }
        return MapUtils.mapOf(new ObjectPair[]{new ObjectPair("kind", kind), new ObjectPair("localDate", dateTime.toLocalDate().toString()), new ObjectPair("localTime", dateTime.toLocalTime().toString()), new ObjectPair("zoneId", zone.getId()), new ObjectPair("moments", arrayList)});
    }
}
