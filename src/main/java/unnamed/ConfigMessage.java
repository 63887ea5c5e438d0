/*
 * Lite message type whose default instance is registered when the class loads; dynamicMethod
 * answers the message runtime according to an integer selector.
 */
package unnamed;

public final class ConfigMessage extends LiteMessage {
    private static final ConfigMessage DEFAULT_INSTANCE = new ConfigMessage();
    private int zbd;
    private ConfigEntry zbe;
    private ConfigSettings zbf;
    private ConfigWindow zbg;
    private boolean zbh;
    private byte memoizedIsInitialized = 2;

    static {
        LiteMessage.registerDefaultInstance(ConfigMessage.class, DEFAULT_INSTANCE);
    }

    @Override // unnamed.LiteMessage
    public final Object dynamicMethod(int i, LiteMessage message) {
        // Selector i maps as follows: 1 returns memoizedIsInitialized, 3 the field info table, 4 a
        // new instance, 5 a builder on the default instance, 6 the default instance; any other
        // value stores 1 in memoizedIsInitialized when message is non-null, otherwise 0, and
        // returns null.
        int step = i - 1;
        if (step != 0) {
            if (step != 2) {
                if (step != 3) {
                    if (step != 4) {
                        if (step != 5) {
                            memoizedIsInitialized = message == null ? (byte) 0 : (byte) 1;
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new MessageBuilder(DEFAULT_INSTANCE);
                }
                return new ConfigMessage();
            }
            Object[] fields = {"", "", "", "", ""};
            return new MessageInfoTable(DEFAULT_INSTANCE, "", fields);
        }
        return memoizedIsInitialized;
    }
}
