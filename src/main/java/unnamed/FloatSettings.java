/*
 * Lite message type registered through its default instance at class load, with zbe starting as
 * ByteData.EMPTY.
 */
package unnamed;

public final class FloatSettings extends LiteMessage {
    private static final FloatSettings DEFAULT_INSTANCE = new FloatSettings();
    private int zbd;
    private float zbf;
    private SubMessage zbg;
    private long zbh;
    private ByteData zbe = ByteData.EMPTY;

    static {
        LiteMessage.registerDefaultInstance(FloatSettings.class, DEFAULT_INSTANCE);
    }

    @Override // unnamed.LiteMessage
    public final Object dynamicMethod(int i, LiteMessage message) {
        // Selector i maps as follows: 1 reports initialized as the constant 1, 3 the field info
        // table, 4 a new instance, 5 a ProtoWrapper3 over the default instance, 6 the default
        // instance, and anything else null.
        int step = i - 1;
        if (step != 0) {
            if (step != 2) {
                if (step != 3) {
                    if (step != 4) {
                        if (step != 5) {
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new ProtoWrapper3(DEFAULT_INSTANCE);
                }
                return new FloatSettings();
            }
            Object[] fields = {"", "", "", "", ""};
            return new MessageInfoTable(DEFAULT_INSTANCE, "", fields);
        }
        return (byte) 1;
    }
}
