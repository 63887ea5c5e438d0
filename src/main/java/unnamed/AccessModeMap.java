/*
 * Gives each MixedContentMode constant, by ordinal, a case number from 1 to 3 for switching on the
 * mode.
 */
package unnamed;

public abstract class AccessModeMap {
    public static final int[] $SwitchMap$unnamed$MixedContentMode = new int[MixedContentMode.values().length];

    static {
        // Each entry has its own try, so a constant absent at run time leaves its slot at 0
        // without skipping the others.
        try {
            $SwitchMap$unnamed$MixedContentMode[MixedContentMode.ALWAYS_ALLOW.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$unnamed$MixedContentMode[MixedContentMode.COMPATIBILITY_MODE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$unnamed$MixedContentMode[MixedContentMode.NEVER_ALLOW.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
    }
}
