package unnamed;

import java.util.Locale;

/** How the name servers of the network were obtained; the wire name is its lowercase name. */
public enum ResolvReadStatus {
    PROVIDED,
    READ,
    EMPTY,
    FAILED;

    public final String getWire() {
        return name().toLowerCase(Locale.ROOT);
    }
}
