/*
 * Maps OpenState ordinals to switch case numbers, OPEN to 1 and OPENING to 2, others 0; constants
 * missing at runtime are skipped.
 */
package unnamed;

public abstract class OpenStateSwitchMap {
    public static final int[] $SwitchMap$unnamed$OpenState;

    static {
        int[] is = new int[OpenState.values().length];
        try {
            is[OpenState.OPEN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[OpenState.OPENING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$OpenState = is;
    }
}
