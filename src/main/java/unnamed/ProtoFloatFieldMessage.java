/*
 * Message class with a bit field, a long and a float that starts at 0.5 instead of 0. One default
 * instance is built when the class loads and handed to GeneratedMessageLite.d with the class.
 * Method i returns a byte, metadata, new instances, a builder or that default instance, chosen by
 * number.
 */
package unnamed;

public final class ProtoFloatFieldMessage extends GeneratedMessageLite {
    private static final ProtoFloatFieldMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private long longField_;
    /**
     * Every new instance, the default one included, starts at 0.5.
     */
    private float value_ = 0.5f;

    static {
        ProtoFloatFieldMessage protoFloatFieldMessage = new ProtoFloatFieldMessage();
        DEFAULT_INSTANCE = protoFloatFieldMessage;
        GeneratedMessageLite.d(ProtoFloatFieldMessage.class, protoFloatFieldMessage);
    }

    @Override
    public final Object i(int i, GeneratedMessageLite generatedMessageLite) {
        // Dispatches on i - 1. The value 0 returns byte 1, 2 returns message info, 3 a fresh
        // instance, 4 a MessageBuilderNotification around the default, and 5 the default itself.
        // Any other value, including 1, returns null.
        int ordinal = i - 1;
        if (ordinal != 0) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal != 4) {
                        if (ordinal != 5) {
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new MessageBuilderNotification(DEFAULT_INSTANCE);
                }
                return new ProtoFloatFieldMessage();
            }
            return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
        }
        return (byte) 1;
    }
}
