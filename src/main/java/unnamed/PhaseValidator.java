/*
 * Fixed set of thirty states, each checking whether an int is allowed for it. Every state accepts
 * a contiguous range starting at 0, and negative values always fail.
 */
package unnamed;

public final class PhaseValidator implements StateAcceptor {
    public static final PhaseValidator STATE_0 = new PhaseValidator(0);
    public static final PhaseValidator STATE_1 = new PhaseValidator(1);
    public static final PhaseValidator STATE_2 = new PhaseValidator(2);
    public static final PhaseValidator STATE_3 = new PhaseValidator(3);
    public static final PhaseValidator STATE_4 = new PhaseValidator(4);
    public static final PhaseValidator STATE_5 = new PhaseValidator(5);
    public static final PhaseValidator STATE_6 = new PhaseValidator(6);
    public static final PhaseValidator STATE_7 = new PhaseValidator(7);
    public static final PhaseValidator STATE_8 = new PhaseValidator(8);
    public static final PhaseValidator STATE_9 = new PhaseValidator(9);
    public static final PhaseValidator STATE_10 = new PhaseValidator(10);
    public static final PhaseValidator STATE_11 = new PhaseValidator(11);
    public static final PhaseValidator STATE_12 = new PhaseValidator(12);
    public static final PhaseValidator STATE_13 = new PhaseValidator(13);
    public static final PhaseValidator STATE_14 = new PhaseValidator(14);
    public static final PhaseValidator STATE_15 = new PhaseValidator(15);
    public static final PhaseValidator STATE_16 = new PhaseValidator(16);
    public static final PhaseValidator STATE_17 = new PhaseValidator(17);
    public static final PhaseValidator STATE_18 = new PhaseValidator(18);
    public static final PhaseValidator STATE_19 = new PhaseValidator(19);
    public static final PhaseValidator STATE_20 = new PhaseValidator(20);
    public static final PhaseValidator STATE_21 = new PhaseValidator(21);
    public static final PhaseValidator STATE_22 = new PhaseValidator(22);
    public static final PhaseValidator STATE_23 = new PhaseValidator(23);
    public static final PhaseValidator STATE_24 = new PhaseValidator(24);
    public static final PhaseValidator STATE_25 = new PhaseValidator(25);
    public static final PhaseValidator STATE_26 = new PhaseValidator(26);
    public static final PhaseValidator STATE_27 = new PhaseValidator(27);
    public static final PhaseValidator STATE_28 = new PhaseValidator(28);
    public static final PhaseValidator STATE_29 = new PhaseValidator(29);
    /**
     * Chooses the range in accepts; ids outside 0..28, including 29, use the default range 0..2.
     */
    public final int stateId;

    public PhaseValidator(int i) {
        this.stateId = i;
    }

    // Each state accepts values from 0 up to its own upper bound
    @Override
    public final boolean accepts(int i) {
        // Upper bounds: 0:4, 1:2, 2:12, 3:13, 4:3, 5:2, 6:3, 7:2, 8:1, 9:0, 10:2, 11:2, 12:3,
        // 13:2, 14:2, 15:4, 16:3, 17:1, 18:4, 19:5, 20:4, 21:1, 22:9, 23:3, 24:7, 25:3, 26:2,
        // 27:3, 28:3.
        switch (this.stateId) {
            case 0:
                return i == 0 || i == 1 || i == 2 || i == 3 || i == 4;
            case 1:
                return i == 0 || i == 1 || i == 2;
            // State 2 accepts thirteen values, 0 to 12; anything else, such as 13 or -1, returns
            // false.
            case 2:
                {
                    boolean z;
                    switch (i) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                            z = true;
                            break;
                        default:
                            z = false;
                            break;
                    }
                    return z;
                }
            // State 3 has the widest range of all states, fourteen values from 0 to 13.
            case 3:
                {
                    boolean z;
                    switch (i) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            z = true;
                            break;
                        default:
                            z = false;
                            break;
                    }
                    return z;
                }
            case 4:
                return i == 0 || i == 1 || i == 2 || i == 3;
            case 5:
                return i == 0 || i == 1 || i == 2;
            case 6:
                return i == 0 || i == 1 || i == 2 || i == 3;
            case 7:
                return i == 0 || i == 1 || i == 2;
            case 8:
                return i == 0 || i == 1;
            // State 9 accepts only 0.
            case 9:
                return i == 0;
            case 10:
                return i == 0 || i == 1 || i == 2;
            case 11:
                return i == 0 || i == 1 || i == 2;
            case 12:
                return i == 0 || i == 1 || i == 2 || i == 3;
            case 13:
                return i == 0 || i == 1 || i == 2;
            case 14:
                return i == 0 || i == 1 || i == 2;
            case 15:
                return i == 0 || i == 1 || i == 2 || i == 3 || i == 4;
            case 16:
                return i == 0 || i == 1 || i == 2 || i == 3;
            case 17:
                return i == 0 || i == 1;
            case 18:
                return i == 0 || i == 1 || i == 2 || i == 3 || i == 4;
            // State 19 accepts six values, 0 to 5, the widest range written as a direct comparison
            // chain.
            case 19:
                return i == 0 || i == 1 || i == 2 || i == 3 || i == 4 || i == 5;
            case 20:
                return i == 0 || i == 1 || i == 2 || i == 3 || i == 4;
            case 21:
                return i == 0 || i == 1;
            // State 22 accepts ten values, 0 to 9.
            case 22:
                {
                    boolean z;
                    switch (i) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                            z = true;
                            break;
                        default:
                            z = false;
                            break;
                    }
                    return z;
                }
            case 23:
                return i == 0 || i == 1 || i == 2 || i == 3;
            // State 24 accepts eight values, 0 to 7.
            case 24:
                {
                    boolean z;
                    switch (i) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            z = true;
                            break;
                        default:
                            z = false;
                            break;
                    }
                    return z;
                }
            case 25:
                return i == 0 || i == 1 || i == 2 || i == 3;
            case 26:
                return i == 0 || i == 1 || i == 2;
            case 27:
                return i == 0 || i == 1 || i == 2 || i == 3;
            case 28:
                return i == 0 || i == 1 || i == 2 || i == 3;
            // Covers state 29 and any other id given to the public constructor.
            default:
                return i == 0 || i == 1 || i == 2;
        }
    }
}
