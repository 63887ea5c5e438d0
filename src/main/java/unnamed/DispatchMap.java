/*
 * Maps each AppState ordinal to a switch case number, MAIN to 1 and BACKGROUND to 2; a constant
 * missing at runtime is skipped by catching NoSuchFieldError.
 */
package unnamed;

public abstract class DispatchMap {
    public static final int[] $SwitchMap$unnamed$AppState;

    static {
        int[] is = new int[AppState.values().length];
        try {
            is[AppState.MAIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[AppState.BACKGROUND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$AppState = is;
    }
}
