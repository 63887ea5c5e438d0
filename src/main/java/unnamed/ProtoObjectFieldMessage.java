/*
 * Message class holding an Object-typed value, a float and a bit field starting at 0. One default
 * instance is made when the class loads and given with the class to GeneratedMessageLite.d. Method
 * i returns a byte, message info, a new instance, a GeneratedMessageBuilder or the default
 * instance.
 */
package unnamed;

public final class ProtoObjectFieldMessage extends GeneratedMessageLite {
    private static final ProtoObjectFieldMessage DEFAULT_INSTANCE;
    private Object valueField_;
    private float floatField_;
    private int bitField0_ = 0;

    static {
        ProtoObjectFieldMessage protoObjectFieldMessage = new ProtoObjectFieldMessage();
        DEFAULT_INSTANCE = protoObjectFieldMessage;
        GeneratedMessageLite.d(ProtoObjectFieldMessage.class, protoObjectFieldMessage);
    }

    @Override
    public final Object i(int i, GeneratedMessageLite generatedMessageLite) {
        // Dispatches on i - 1. The value 0 gives byte 1, 2 gives message info, 3 a new instance, 4
        // a GeneratedMessageBuilder around the default, and 5 the default itself. Every other
        // value, 1 included, returns null.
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
                    return new GeneratedMessageBuilder(DEFAULT_INSTANCE);
                }
                return new ProtoObjectFieldMessage();
            }
            return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ProtoObjectFieldValue.class});
        }
        return (byte) 1;
    }
}
