package unnamed;

import java.util.Locale;

/** Where the runtime's DNS settings came from; the wire name is its lowercase name. */
public enum NetworkMode {
    NETWORK;

    public final String getWire() {
        return name().toLowerCase(Locale.ROOT);
    }
}
