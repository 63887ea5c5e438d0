/*
 * Message type with five fields built on GeneratedMessageLite; one default instance is created and
 * registered when the class loads.
 */
package unnamed;

public final class ProtoMessage2 extends GeneratedMessageLite {
    private static final ProtoMessage2 DEFAULT_INSTANCE;
    private int version_;
    private int flags_;
    private String name_ = "";
    private String value_ = "";
    private String description_ = "";

    static {
        DEFAULT_INSTANCE = new ProtoMessage2();
        GeneratedMessageLite.registerDefaultInstance(ProtoMessage2.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object i(int i, GeneratedMessageLite message) {
        Object obj2 = null;
        // Codes 1 to 6 give, in order: the byte 1, null, message info over the default instance, a
        // fresh instance, a wrapper around the default, and the default itself. Any other code
        // gives null.
        switch (i - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            case 3:
                return new ProtoMessage2();
            case 4:
                return new ReflectionWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
        return obj2;
    }
}
