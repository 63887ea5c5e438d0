/*
 * Builds a static lookup table indexed by Direction ordinal, holding the case numbers 1 to 4 for
 * DOWN, UP, LEFT and RIGHT.
 */
package unnamed;

// Maps Direction ordinals to the case numbers used by switches over Direction.
public abstract class DirectionOrdinals {
    public static final int[] $SwitchMap$unnamed$Direction;

    static {
        // Any slot not set below stays 0. A NoSuchFieldError for a missing constant is ignored, so
        // that constant leaves 0 in its slot.
        int[] ordinals = new int[Direction.values().length];
        try {
            ordinals[Direction.DOWN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Direction.UP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Direction.LEFT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Direction.RIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$Direction = ordinals;
    }
}
