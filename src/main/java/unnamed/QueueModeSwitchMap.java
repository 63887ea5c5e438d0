/*
 * Maps each AppState ordinal to a switch case number: MAIN to 1, BACKGROUND to 2, and every other
 * constant to 0.
 */
package unnamed;

/**
 * {@link AppState} 的 switch 序号映射表。
 */
public abstract class QueueModeSwitchMap {
    public static final int[] $SwitchMap$unnamed$AppState;

    static {
        int[] is = new int[AppState.values().length];
        // Catching NoSuchFieldError leaves a missing constant's slot at 0 instead of failing class
        // initialisation.
        try {
            is[AppState.MAIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[AppState.BACKGROUND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$AppState = is;
    }
}
