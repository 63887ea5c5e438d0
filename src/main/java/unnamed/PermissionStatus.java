package unnamed;

import java.util.Locale;

/** The overlay permission as the status map reports it. */
public enum PermissionStatus {
    GRANTED,
    DENIED,
    BLOCKED,
    ACCESSIBILITY;

    public final String wireName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
