/*
 * Message type holding a float and two strings; one default instance is registered when the class
 * loads, and dynamicMethod answers generic requests.
 */
package unnamed;

public final class TextPairMessage extends GeneratedMessage2 {
    private static final TextPairMessage DEFAULT_INSTANCE;
    private float confidence_;
    private String text_ = "";
    private String language_ = "";

    static {
        TextPairMessage textPairMessage = new TextPairMessage();
        DEFAULT_INSTANCE = textPairMessage;
        registerDefaultInstance(TextPairMessage.class, textPairMessage);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessage2 obj2) {
        // After the shift by one, 1 gives the byte 1, 3 message info over the default instance
        // with a three-entry object array, 4 a new instance, 5 a GeneratedMessageBuilder over the
        // default instance, 6 the default instance itself; any other value gives null.
        int i2 = i - 1;
        TextPairMessage textPairMessage = DEFAULT_INSTANCE;
        switch (i2) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objectArray = {"", "", ""};
                return new RawMessageInfo(textPairMessage, "", objectArray);
            case 3:
                return new TextPairMessage();
            case 4:
                return new GeneratedMessageBuilder(textPairMessage);
            case 5:
                return textPairMessage;
            default:
                return null;
        }
    }
}
