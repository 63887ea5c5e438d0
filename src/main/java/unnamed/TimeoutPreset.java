/*
 * Defines three fixed presets, each holding three int values read by getDoneMs, getForceMs and
 * getHangoverMs, plus an EnumEntries list built from values().
 */
package unnamed;

public enum TimeoutPreset {
    /**
     * Arguments run in the order done, force, hangover: NORMAL gives 600, 3500 and 1000.
     */
    QUICK(200, 3000, 700),
    NORMAL(600, 3500, 1000),
    PATIENT(1200, 5000, 1600);

    private static final kotlin.enums.EnumEntries $ENTRIES = new EnumEntriesImpl(values());
    public static final TimeoutPresetCompanion Companion = new TimeoutPresetCompanion();
    private final int doneMs;
    private final int forceMs;
    private final int hangoverMs;

    private TimeoutPreset(int i, int i2, int i3) {
        this.doneMs = i;
        this.forceMs = i2;
        this.hangoverMs = i3;
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getDoneMs() {
        return this.doneMs;
    }

    public final int getForceMs() {
        return this.forceMs;
    }

    public final int getHangoverMs() {
        return this.hangoverMs;
    }
}
