/*
 * Protocol-buffer-lite message with four int fields and two String fields. A single default
 * instance is created and registered when the class loads, and dynamicMethod answers framework
 * requests by operation code.
 */
package unnamed;

public final class MessageData extends GeneratedMessageLite {
    private static final MessageData defaultInstance;
    private int sequence_;
    private int priority_;

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageLite other) {
        // The code is shifted down by one. Code 1 returns byte 1, code 3 returns message info
        // built on the default instance, code 4 a new empty message, code 5 a builder wrapping the
        // default, and code 6 the default itself. Code 2 and anything unlisted return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] serializedForm = {
                        "",
                        "",
                        "",
                        "",
                        "",
                        ""};
                return new ProtoMessageInfo(MessageData.defaultInstance,
                        "",
                        serializedForm);
            case 3:
                return new MessageData();
            case 4:
                return new MessageWrapper2(MessageData.defaultInstance);
            case 5:
                return MessageData.defaultInstance;
            default:
                return null;
        }
    }

    static {
        // The default instance is created and registered before anything can ask for it, so the
        // branches returning it never see null.
        MessageData message = new MessageData();
        defaultInstance = message;
        GeneratedMessageLite.registerDefaultInstance(MessageData.class, message);
    }

    private int delivery_;
    private int duration_;
    /**
     * The two string fields start non-null.
     */
    private String title_ = "";
    private String message_ = "";
}
