package unnamed;

import java.util.LinkedHashMap;

/** A user wait of an upload: its id, start and end (ms) and the attributes it is reported with. */
public final class ParsedWait {
    public final String id;
    public final long startMs;
    public long endMs;
    public LinkedHashMap attributes;

    public ParsedWait(String id, long startMs, LinkedHashMap attributes) {
        this.id = id;
        this.startMs = startMs;
        this.attributes = attributes;
    }
}
