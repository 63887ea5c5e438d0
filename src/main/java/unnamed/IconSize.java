/*
 * Three preset icon sizes in dp, 22, 30 and 40, plus constants CUSTOM_MIN of 15 and CUSTOM_MAX of
 * 90, and a CustomTiltParser companion.
 */
package unnamed;

import kotlin.enums.EnumEntries;

public enum IconSize {
    SMALL(22.0f),
    MEDIUM(30.0f),
    LARGE(40.0f);

    public static final float CUSTOM_MAX = 90.0f;
    public static final float CUSTOM_MIN = 15.0f;
    public static final CustomTiltParser Companion = new CustomTiltParser();
    private static final EnumEntries $ENTRIES = new EnumEntriesImpl(values());
    private final float dp;

    private IconSize(float f) {
        this.dp = f;
    }

    public final float getDp() {
        return this.dp;
    }
}
