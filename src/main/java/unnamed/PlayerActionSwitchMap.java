/*
 * Maps PlayerAction ordinals to switch case numbers: TAP maps to 1, STOP to 2 and all others to 0.
 * Each entry is guarded, so a missing constant leaves its slot at 0.
 */
package unnamed;

public abstract class PlayerActionSwitchMap {
    public static final int[] $SwitchMap$unnamed$PlayerAction;

    static {
        int[] map = new int[PlayerAction.values().length];
        try {
            map[PlayerAction.TAP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[PlayerAction.STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$PlayerAction = map;
    }
}
