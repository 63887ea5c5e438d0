package unnamed;

/** Switch indices for the {@link PermissionDecision} constants. */
public abstract class PermissionDecisionMap {
    /**
     * Maps each constant's ordinal to a fixed case number from 1, so switches keep working if the
     * declaration order changes.
     */
    public static final int[] $SwitchMap$unnamed$PermissionDecision;

    static {
        // Sized by the current constants; an entry that is never set stays 0.
        int[] indices = new int[PermissionDecision.values().length];
        try {
            indices[PermissionDecision.ALLOW_ONCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            indices[PermissionDecision.ALLOW_APP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            indices[PermissionDecision.ALLOW_VISUAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            indices[PermissionDecision.REJECT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            indices[PermissionDecision.STOPPED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            indices[PermissionDecision.UNAVAILABLE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            indices[PermissionDecision.CONTINUE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            indices[PermissionDecision.TIMEOUT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$PermissionDecision = indices;
    }
}
