/*
 * Message with a double ratio and two strings that default to empty. One default instance is
 * registered with LiteMessage when the class loads, and dynamicMethod returns it.
 */
package unnamed;

public final class UsageStatsMessage extends LiteMessage {
    private static final UsageStatsMessage DEFAULT_INSTANCE;
    private double ratio_;
    private String name_ = "";
    private String value_ = "";

    static {
        UsageStatsMessage usageStatsMessage = new UsageStatsMessage();
        DEFAULT_INSTANCE = usageStatsMessage;
        LiteMessage.setDefaultInstance(UsageStatsMessage.class, usageStatsMessage);
    }

    @Override // unnamed.LiteMessage
    public final Object dynamicMethod(int i, LiteMessage liteMessage) {
        // Request codes 1, 3, 4, 5 and 6 return the byte 1, the schema info, a new message, a
        // GeneratedMessageBuilder and the default instance; any other code returns null.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 != 2) {
            if (i2 != 3) {
                if (i2 == 4) {
                    return new GeneratedMessageBuilder(DEFAULT_INSTANCE);
                }
                if (i2 != 5) {
                    return null;
                }
                return DEFAULT_INSTANCE;
            }
            return new UsageStatsMessage();
        }
        return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
    }
}
