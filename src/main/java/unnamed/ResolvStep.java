package unnamed;

import java.util.Locale;

/** The step of the resolv.conf update that failed (NONE when none did); the wire name is its lowercase name. */
public enum ResolvStep {
    NONE,
    PREPARE,
    READ,
    WRITE,
    REPLACE;

    public final String getWire() {
        return name().toLowerCase(Locale.ROOT);
    }
}
