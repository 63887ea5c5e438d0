/*
 * Fills three tables once, at class initialization, mapping the ordinals of PermissionDecision,
 * GestureKind and ActionType to case numbers for switch statements. Each table is sized to the
 * enum's values() length. Each listed constant gets a number from 1 upward in listing order, and
 * every ordinal not listed stays 0. Each assignment has its own NoSuchFieldError catch, so a
 * constant missing at run time skips only its own entry and does not stop class initialization.
 */
package unnamed;

/**
 * Ordinal lookup tables used when switching over the enums below.
 */
public abstract class SwitchMaps {
    public static final int[] $SwitchMap$unnamed$PermissionDecision;
    public static final int[] $SwitchMap$unnamed$GestureKind;
    public static final int[] $SwitchMap$unnamed$ActionType;

    static {
        // Sizing by values().length gives every ordinal of the enum a valid index.
        int[] decisions = new int[PermissionDecision.values().length];
        try {
            // The seven decisions take 1 to 7 in the order listed, from ALLOW_VISUAL_FOR_TASK as 1
            // to UNAVAILABLE as 7.
            decisions[PermissionDecision.ALLOW_VISUAL_FOR_TASK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            decisions[PermissionDecision.ALLOW_ONCE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            decisions[PermissionDecision.ALLOW_APP_FOR_TASK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            decisions[PermissionDecision.DENY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            decisions[PermissionDecision.TIMEOUT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            decisions[PermissionDecision.STOP.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            decisions[PermissionDecision.UNAVAILABLE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$PermissionDecision = decisions;
        // Only LONG and SWIPE get numbers, 1 and 2. Any other GestureKind ordinal reads 0.
        int[] gestures = new int[GestureKind.values().length];
        try {
            gestures[GestureKind.LONG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            gestures[GestureKind.SWIPE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$GestureKind = gestures;
        // The six actions take 1 to 6, from TAP as 1 to KEY as 6.
        int[] actions = new int[ActionType.values().length];
        try {
            actions[ActionType.TAP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            actions[ActionType.LONG_TAP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            actions[ActionType.TYPE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            actions[ActionType.TAP_XY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            actions[ActionType.SCROLL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            actions[ActionType.KEY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ActionType = actions;
    }
}
