/*
 * Builds lookup tables, once in the static initializer, that map each enum constant's ordinal to a
 * small case number starting at 1. A switch can then branch on fixed integers instead of on
 * ordinals. Any constant that is not listed keeps the default 0, which matches no case.
 */
package unnamed;

public abstract class EnumOrdinalMaps {
    /**
     * Each array is indexed by ordinal() of its enum and holds the case number, or 0 for an
     * unmapped constant.
     */
    public static final int[] $SwitchMap$unnamed$LoopDecision;
    public static final int[] $SwitchMap$unnamed$ServiceStatus;
    public static final int[] $SwitchMap$unnamed$DispatchThread;
    public static final int[] $SwitchMap$unnamed$ActionKind;
    public static final int[] $SwitchMap$unnamed$GlobalAction;

    static {
        // Sizing by values().length gives every ordinal at runtime a slot, even if constants were
        // added.
        int[] loopDecisionMap = new int[LoopDecision.values().length];
        // NoSuchFieldError is thrown when the named constant is absent from the enum at runtime;
        // catching it leaves that slot at 0 and lets the rest of the table build.
        try {
            // For example, a LoopDecision value whose ordinal slot holds 1 is CONTINUE, 2 is STOP,
            // and 3 is TIMEOUT.
            loopDecisionMap[LoopDecision.CONTINUE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            loopDecisionMap[LoopDecision.STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            loopDecisionMap[LoopDecision.TIMEOUT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$LoopDecision = loopDecisionMap;
        // Only ENABLED_NOT_CONNECTED is mapped, so every other ServiceStatus reads 0.
        int[] serviceStatusMap = new int[ServiceStatus.values().length];
        try {
            serviceStatusMap[ServiceStatus.ENABLED_NOT_CONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ServiceStatus = serviceStatusMap;
        int[] dispatchThreadMap = new int[DispatchThread.values().length];
        try {
            dispatchThreadMap[DispatchThread.BACKGROUND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            dispatchThreadMap[DispatchThread.MAIN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$DispatchThread = dispatchThreadMap;
        // ActionKind gets six cases, TAP through KEY numbered 1 to 6 in the order written here.
        int[] actionKindMap = new int[ActionKind.values().length];
        try {
            actionKindMap[ActionKind.TAP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            actionKindMap[ActionKind.LONG_TAP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            actionKindMap[ActionKind.TYPE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            actionKindMap[ActionKind.SCROLL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            actionKindMap[ActionKind.TAP_XY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            actionKindMap[ActionKind.KEY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ActionKind = actionKindMap;
        int[] globalActionMap = new int[GlobalAction.values().length];
        try {
            globalActionMap[GlobalAction.BACK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            globalActionMap[GlobalAction.HOME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            globalActionMap[GlobalAction.RECENTS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            globalActionMap[GlobalAction.NOTIFICATIONS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$GlobalAction = globalActionMap;
    }
}
