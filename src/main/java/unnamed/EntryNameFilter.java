package unnamed;

import kotlin.jvm.functions.Function1;

/** Picks the nsswitch.conf entry of one database ("group: files ...") (kind 1). */
public final class EntryNameFilter implements Function1 {
    public final String database;
    public final int kind;

    public EntryNameFilter(String database, int kind) {
        this.database = database;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        String line = (String) value;
        int separator = line.indexOf(':');
        return separator > 0 && line.substring(0, separator).trim().equals(database);
    }
}
