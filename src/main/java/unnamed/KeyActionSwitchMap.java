/*
 * Maps each KeyEventType ordinal to a small case number so switch code can branch on a fixed int.
 * Any ordinal not listed keeps the default 0.
 */
package unnamed;

/** Ordinal lookup table for switches over {@link KeyEventType}. */
public abstract class KeyActionSwitchMap {
    public static final int[] $SwitchMap$unnamed$KeyEventType = new int[KeyEventType.values().length];

    static {
        // Each entry is guarded on its own, so a constant missing at runtime leaves only its slot
        // at 0 and does not stop the table from building.
        try {
            $SwitchMap$unnamed$KeyEventType[KeyEventType.kDown.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$KeyEventType[KeyEventType.kUp.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$KeyEventType[KeyEventType.kRepeat.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
