/*
 * Lite protobuf message with an int count, a nested message payload and an int version, whose
 * behaviour is chosen by the numeric method code passed to dispatch.
 */
package unnamed;

public final class DispatchingMessage extends GeneratedMessageLite {
    private static final DispatchingMessage DEFAULT_INSTANCE;
    private int count_;
    private ProtoMessageLite2 payload_;
    private int version_;

    @Override
    public final Object dispatch(int i, GeneratedMessageLite generatedMessageLite) {
        // Codes start at 1, so code 1 maps to case 0; for example, code 3 builds the message info
        // over the default instance, and codes outside 1 to 6 give null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objArr = {"", "", ""};
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new DispatchingMessage();
            case 4:
                return new DelegatingSource(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        // The shared default instance is created and registered once, when the class loads.
        DispatchingMessage dispatchingMessage = new DispatchingMessage();
        DEFAULT_INSTANCE = dispatchingMessage;
        GeneratedMessageLite.registerDefaultInstance(DispatchingMessage.class, dispatchingMessage);
    }
}
