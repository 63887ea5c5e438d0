/*
 * Message class with a bit field, a list that starts as the shared ProtoArrayList.EMPTY and a name
 * that starts as "". Its default instance is built once at class load and passed with the class to
 * GeneratedMessageLite.d. Method i returns a byte, message info, a new instance, a ProtoWrapper
 * builder or the default instance.
 */
package unnamed;

public final class ProtoStringFieldMessage extends GeneratedMessageLite {
    private static final ProtoStringFieldMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private SizedList items_ = ProtoArrayList.EMPTY;
    private String name_ = "";

    static {
        ProtoStringFieldMessage protoStringFieldMessage = new ProtoStringFieldMessage();
        DEFAULT_INSTANCE = protoStringFieldMessage;
        GeneratedMessageLite.d(ProtoStringFieldMessage.class, protoStringFieldMessage);
    }

    @Override
    public final Object i(int i, GeneratedMessageLite generatedMessageLite) {
        // Dispatches on i - 1. The value 0 returns byte 1, 2 returns message info, 3 a fresh
        // instance, 4 a ProtoWrapper over the default, and 5 the default. Any other value, 1
        // included, returns null.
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
                    return new ProtoWrapper(DEFAULT_INSTANCE);
                }
                return new ProtoStringFieldMessage();
            }
            return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
        }
        return (byte) 1;
    }
}
