/*
 * FlagPredicate whose kind selects which int flags pass; the nine constants cover kinds 0 to 8.
 * Kinds 0, 2, 5 and 6 accept 0-3, kind 3 accepts 0-2, kind 4 accepts 0-4, and kind 7 accepts 0-4
 * plus 8, 16, 32, 64 and 128. Kind 1 and every other kind, including 8, accept only 0 and 1.
 */
package unnamed;

public final class ScreenFlagSet implements FlagPredicate {

    public final int kind;

    public static final ScreenFlagSet VARIANT_ZERO = new ScreenFlagSet(0);

    public static final ScreenFlagSet VARIANT_ONE = new ScreenFlagSet(1);

    public static final ScreenFlagSet VARIANT_TWO = new ScreenFlagSet(2);

    public static final ScreenFlagSet VARIANT_THREE = new ScreenFlagSet(3);

    public static final ScreenFlagSet VARIANT_FOUR = new ScreenFlagSet(4);

    public static final ScreenFlagSet VARIANT_FIVE = new ScreenFlagSet(5);

    public static final ScreenFlagSet VARIANT_SIX = new ScreenFlagSet(6);

    public static final ScreenFlagSet VARIANT_SEVEN = new ScreenFlagSet(7);

    public static final ScreenFlagSet VARIANT_EIGHT = new ScreenFlagSet(8);

    public ScreenFlagSet(int kind) {
        this.kind = kind;
    }

    @Override // unnamed.FlagPredicate
    public final boolean accepts(int flag) {
        // Example: VARIANT_SEVEN.accepts(16) is true and accepts(5) is false, while
        // VARIANT_THREE.accepts(3) is false.
        switch (this.kind) {
            case 0:
                return flag == 0 || flag == 1 || flag == 2 || flag == 3;
            case 1:
                return flag == 0 || flag == 1;
            case 2:
                return flag == 0 || flag == 1 || flag == 2 || flag == 3;
            case 3:
                return flag == 0 || flag == 1 || flag == 2;
            case 4:
                return flag == 0 || flag == 1 || flag == 2 || flag == 3 || flag == 4;
            case 5:
                return flag == 0 || flag == 1 || flag == 2 || flag == 3;
            case 6:
                return flag == 0 || flag == 1 || flag == 2 || flag == 3;
            case 7:
                // Besides 0 to 4, only single bits up to 128 pass, so combinations such as 6 or 12
                // are rejected.
                return flag == 0 || flag == 1 || flag == 2 || flag == 3 || flag == 4 || flag == 8 || flag == 16 || flag == 32 || flag == 64 || flag == 128;
            default:
                // Covers kind 8 and any kind outside 0 to 7.
                return flag == 0 || flag == 1;
        }
    }
}
