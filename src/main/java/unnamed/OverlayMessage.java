/*
 * Generated message with one shared default instance, registered when the class loads. Its
 * dispatch answers requests by opcode.
 */
package unnamed;

public final class OverlayMessage extends GeneratedMessage1 {
    private static final OverlayMessage zbb = new OverlayMessage();
    private int zbd;
    private float zbf;
    private boolean zbg;
    private OverlayDetail zbi;
    private boolean zbj;
    private boolean zbk;
    /**
     * The list field starts as the shared empty list, and zbh starts at 1.
     */
    private MessageList zbe = MessageArrayList.EMPTY;
    private int zbh = 1;

    static {
        GeneratedMessage1.register(OverlayMessage.class, zbb);
    }

    @Override
    public final Object dispatch(int i, GeneratedMessage1 message) {
        // With i2 = i - 1: 0 returns 1, 2 returns the field info, 3 a new instance, 4 a wrapper, 5
        // the default instance, others null.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            Object[] objArr = {"", "", PhaseValidator.STATE_3, "", "", "", PhaseValidator.STATE_4, "", "", ""};
            OverlayMessage defaultInstance = zbb;
            return new ProtoMessageInfo(defaultInstance, "", objArr);
        } else if (i2 == 3) {
            return new OverlayMessage();
        } else {
            if (i2 != 4) {
                if (i2 != 5) {
                    return null;
                }
                return zbb;
            }
            return new MessageWrapper2(zbb);
        }
    }
}
