/*
 * Message type with a count, a limit and a scale defaulting to 1.0; dynamicMethod hands out the
 * shared default instance, new instances, builders and schema info on request.
 */
package unnamed;

public final class ConfigMessage5 extends LiteMessage {
    private static final ConfigMessage5 DEFAULT_INSTANCE;
    private int count_;
    private int limit_;
    private float scale_ = 1.0f;

    static {
        ConfigMessage5 configMessage5 = new ConfigMessage5();
        DEFAULT_INSTANCE = configMessage5;
        LiteMessage.setDefaultInstance(ConfigMessage5.class, configMessage5);
    }

    @Override // unnamed.LiteMessage
    public final Object dynamicMethod(int i, LiteMessage liteMessage) {
        // Codes are shifted down by one: 1 returns the byte 1, 3 the schema info, 4 a fresh
        // message, 5 a LiteBuilder, 6 the default instance, anything else null.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 != 2) {
            if (i2 != 3) {
                if (i2 == 4) {
                    return new LiteBuilder(DEFAULT_INSTANCE);
                }
                if (i2 != 5) {
                    return null;
                }
                return DEFAULT_INSTANCE;
            }
            return new ConfigMessage5();
        }
        return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ProtoInfo.VERIFIER, ""});
    }
}
