package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Where the phone overlay's capsule sits across the screen; saved by name as "capsuleAnchor". */
public enum AnchorSide {
    LEFT,
    CENTRE,
    RIGHT;

    private static final EnumEntries<AnchorSide> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AnchorSide> getEntries() {
        return ENTRIES;
    }
}
