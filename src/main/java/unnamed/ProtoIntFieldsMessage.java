/*
 * Message class with a bit field, five int fields and two list fields. One default instance is
 * created when the class loads and passed with the class to GeneratedMessageLite.d. Method i maps
 * a number to a byte, message info, a fresh instance, a ProtoWrapper builder or the default
 * instance.
 */
package unnamed;

public final class ProtoIntFieldsMessage extends GeneratedMessageLite {
    private static final ProtoIntFieldsMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private int fixed32Field_;
    private int fixed32OptionalField_;
    private int int32Field_;
    private int int32OptionalField_;
    private int sint32Field_;
    private SizedList fixed32RepeatedField_ = ProtoArrayList.EMPTY;
    /**
     * Field initializers run in order, so this list starts as the same shared ProtoArrayList.EMPTY
     * assigned just above.
     */
    private SizedList int64RepeatedField_ = fixed32RepeatedField_;

    static {
        ProtoIntFieldsMessage protoIntFieldsMessage = new ProtoIntFieldsMessage();
        DEFAULT_INSTANCE = protoIntFieldsMessage;
        GeneratedMessageLite.d(ProtoIntFieldsMessage.class, protoIntFieldsMessage);
    }

    @Override
    public final Object i(int i, GeneratedMessageLite generatedMessageLite) {
        // Dispatches on i - 1. The value 0 returns byte 1, 2 returns message info, 3 a new
        // instance, 4 a ProtoWrapper over the default, and 5 the default. Any other value,
        // including 1, yields null.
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
                return new ProtoIntFieldsMessage();
            }
            // The object array refers to ProtoIntFieldsEntry.class at two positions among its
            // entries.
            return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", ProtoIntFieldsEntry.class, "", ProtoIntFieldsEntry.class});
        }
        return (byte) 1;
    }
}
