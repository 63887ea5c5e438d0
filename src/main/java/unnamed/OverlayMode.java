/*
 * Overlay modes, each paired with the lowercase string that getWire returns, e.g. NOTIFICATION
 * gives "notification"; $ENTRIES holds the values as Kotlin enum entries.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum OverlayMode {
    NONE("none"),
    OVERLAY("overlay"),
    NOTIFICATION("notification"),
    APP("app");

    private static final EnumEntries<OverlayMode> $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String wire;

    OverlayMode(String wire) {
        this.wire = wire;
    }

    public final String getWire() {
        return this.wire;
    }
}
