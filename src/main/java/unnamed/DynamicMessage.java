/*
 * Message type with two text fields and a flags field; a shared default instance is created and
 * registered when the class loads.
 */
package unnamed;

public final class DynamicMessage extends GeneratedMessage2 {
    private static final DynamicMessage DEFAULT_INSTANCE;
    private int flags;
    private String firstText = "";
    private String secondText = "";

    static {
        DynamicMessage dynamicMessage = new DynamicMessage();
        DEFAULT_INSTANCE = dynamicMessage;
        GeneratedMessage2.registerDefaultInstance(DynamicMessage.class, dynamicMessage);
    }

    @Override
    public final Object dispatchMethod(int i, GeneratedMessage2 generatedMessage2) {
        // With index = i - 1: i of 1 gives byte 1, 3 gives the RawMessageInfo, 4 a new empty
        // message, 5 a builder on the default, 6 the default itself; 2 and every other i give
        // null.
        int index = i - 1;
        if (index == 0) {
            return (byte) 1;
        }
        if (index != 2) {
            if (index != 3) {
                if (index != 4) {
                    if (index != 5) {
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new MessageBuilder2(DEFAULT_INSTANCE);
            }
            return new DynamicMessage();
        }
        return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
    }
}
