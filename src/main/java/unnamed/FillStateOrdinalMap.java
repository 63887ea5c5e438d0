/*
 * Builds a lookup array, filled once at class load, that turns a FillState ordinal into a case
 * label from 1 to 5 for switch statements.
 */
package unnamed;

public abstract class FillStateOrdinalMap {

    public static final int[] $SwitchMap$unnamed$FillState;

    static {
        // The array is sized to every constant, so any ordinal indexes in range. Constants not
        // listed keep 0, which matches no case label.
        int[] mapping = new int[FillState.values().length];
        // Each entry is guarded so a constant missing at runtime is skipped.
        try {
            mapping[FillState.PRESSED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[FillState.FILLING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[FillState.FIRED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[FillState.DRAGGING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[FillState.IDLE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$FillState = mapping;
    }
}
