/*
 * Protobuf-lite message with a payload held as Object, a revision number and an event id.
 * dynamicMethod answers the lite runtime's requests for schema info, new instances, builders and
 * the shared default instance.
 */
package unnamed;

public final class ProtoEventMessage extends GeneratedMessageLite {
    private static final ProtoEventMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private Object payload_;
    private int revision_ = 0;
    private String eventId_ = "";

    static {
        ProtoEventMessage defaultInstance = new ProtoEventMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ProtoEventMessage.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageLite arg) {
        // Shifts the method code down by one: code 1 reports initialization, 3 the schema info, 4
        // a fresh message, 5 a builder, 6 the shared default, and anything else null.
        int i2 = i - 1;
        if (i2 != 0) {
            switch (i2) {
                case 2:
                    Object[] objArr = {"", "", "", "", PayloadMessage.class, StringFieldMessage.class,
                            NotificationMessage.class, MessageMessage.class};
                    return new ProtoMessageInfo(DEFAULT_INSTANCE, "", objArr);
                case 3:
                    return new ProtoEventMessage();
                case 4:
                    return new MessageBuilderNotification(DEFAULT_INSTANCE);
                case 5:
                    return DEFAULT_INSTANCE;
                default:
                    return null;
            }
        } else {
            // Always reports initialized (1) without inspecting any field.
            return (byte) 1;
        }
    }
}
