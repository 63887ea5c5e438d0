/*
 * Holds lookup tables that map each enum constant's ordinal to a fixed case number, so switch
 * statements over SystemTheme, SystemOverlay and HapticType stay correct if those enums are
 * reordered. Each table is sized to the enum's current value count and filled once when the class
 * initializes.
 */
package unnamed;

public abstract class EnumSwitchMaps {
    /**
     * Ordinals left unset stay 0, which matches no case label and so falls to a switch's default
     * branch.
     */
    public static final int[] $SwitchMap$unnamed$SystemTheme = new int[SystemTheme.values().length];
    public static final int[] $SwitchMap$unnamed$SystemOverlay;
    public static final int[] $SwitchMap$unnamed$HapticType;

    static {
        // Catching NoSuchFieldError lets initialization finish when a referenced constant is
        // absent at run time; that constant's slot then stays 0.
        try {
            $SwitchMap$unnamed$SystemTheme[SystemTheme.DARK.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$unnamed$SystemTheme[SystemTheme.LIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        // Each array is allocated before its first store; moving a store above its allocation
        // would write into a null array.
        $SwitchMap$unnamed$SystemOverlay = new int[SystemOverlay.values().length];
        try {
            $SwitchMap$unnamed$SystemOverlay[SystemOverlay.TOP_OVERLAYS.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$unnamed$SystemOverlay[SystemOverlay.BOTTOM_OVERLAYS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$unnamed$HapticType = new int[HapticType.values().length];
        try {
            $SwitchMap$unnamed$HapticType[HapticType.STANDARD.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$unnamed$HapticType[HapticType.LIGHT_IMPACT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$unnamed$HapticType[HapticType.MEDIUM_IMPACT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$unnamed$HapticType[HapticType.HEAVY_IMPACT.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$unnamed$HapticType[HapticType.SELECTION_CLICK.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$unnamed$HapticType[HapticType.SUCCESS_NOTIFICATION.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$unnamed$HapticType[HapticType.WARNING_NOTIFICATION.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            $SwitchMap$unnamed$HapticType[HapticType.ERROR_NOTIFICATION.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
    }
}
