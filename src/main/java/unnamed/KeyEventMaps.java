/*
 * Builds one array for each of Direction and GlobalAction, indexed by the constant's ordinal and
 * holding that constant's case number from 1 to 4. Constants that are not listed keep 0.
 */
package unnamed;

// Ordinal lookup tables used by switch statements over these enums.
public abstract class KeyEventMaps {
    public static final int[] $SwitchMap$unnamed$Direction;
    public static final int[] $SwitchMap$unnamed$GlobalAction;

    static {
        // Sized from the current values(), so every ordinal is a valid index; for example, if LEFT
        // has ordinal 2, then directions[2] becomes 3.
        int[] directions = new int[Direction.values().length];
        try {
            directions[Direction.UP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            directions[Direction.DOWN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            directions[Direction.LEFT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            directions[Direction.RIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$Direction = directions;
        int[] actions = new int[GlobalAction.values().length];
        try {
            actions[GlobalAction.BACK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            actions[GlobalAction.HOME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            actions[GlobalAction.RECENTS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            actions[GlobalAction.NOTIFICATIONS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$GlobalAction = actions;
    }
}
