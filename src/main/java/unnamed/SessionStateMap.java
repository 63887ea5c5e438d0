/*
 * Maps SessionState ordinals to switch labels: OPEN to 1, OPENING to 2, and every other state to
 * 0.
 */
package unnamed;

public abstract class SessionStateMap {
    public static final int[] $SwitchMap$unnamed$SessionState;

    static {
        int[] ordinals = new int[SessionState.values().length];
        try {
            ordinals[SessionState.OPEN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[SessionState.OPENING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$SessionState = ordinals;
    }
}
