/*
 * Maps each PromptResult ordinal to a case number for switches on that enum. The eight constants
 * get 1 through 8 in the order listed here, and any other slot stays 0.
 */
package unnamed;

/** Switch indices for the {@link PromptResult} constants. */
public abstract class PermissionDecisionMap {
    public static final int[] $SwitchMap$unnamed$PromptResult;

    static {
        // The array is sized by the enum's runtime length, so every ordinal has a slot.
        int[] indices = new int[PromptResult.values().length];
        // If a constant is missing at runtime, NoSuchFieldError leaves its slot at 0 and the next
        // constant is still mapped.
        try {
            indices[PromptResult.ALLOW_ONCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            indices[PromptResult.ALLOW_APP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            indices[PromptResult.ALLOW_VISUAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            indices[PromptResult.REJECT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            indices[PromptResult.STOPPED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            indices[PromptResult.UNAVAILABLE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            indices[PromptResult.CONTINUE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            indices[PromptResult.TIMEOUT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$PromptResult = indices;
    }
}
