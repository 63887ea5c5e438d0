package unnamed;

import java.util.Locale;

/** What kind of error stopped the resolv.conf update; the wire name is its lowercase name. */
public enum ErrorKind {
    NONE,
    IO,
    SECURITY,
    NATIVE,
    OTHER;

    public final String getWire() {
        return name().toLowerCase(Locale.ROOT);
    }
}
