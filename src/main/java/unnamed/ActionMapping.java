/*
 * Builds a lookup table from each IconType constant's ordinal to a fixed case number from 1 to 10,
 * which int-based switches over IconType use.
 */
package unnamed;

public abstract class ActionMapping {
    public static final int[] $SwitchMap$unnamed$IconType;

    static {
        // The table is sized by the current enum, so slots for constants without an entry stay 0.
        // A constant absent at run time raises NoSuchFieldError, which is swallowed so the
        // remaining entries are still filled.
        int[] mapping = new int[IconType.values().length];
        try {
            mapping[IconType.PAUSE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[IconType.PLAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[IconType.STOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[IconType.CHEVRON.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[IconType.LOCK.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[IconType.SEND.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[IconType.BALL.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[IconType.MINIMIZE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[IconType.BACK.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[IconType.SPARK.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$IconType = mapping;
    }
}
