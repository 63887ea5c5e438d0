package unnamed;

import java.util.Locale;

/** The outcome of writing the runtime's resolv.conf; the wire name is its lowercase name. */
public enum WriteResult {
    WRITTEN,
    UNCHANGED,
    FAILED;

    public final String getWire() {
        return name().toLowerCase(Locale.ROOT);
    }
}
