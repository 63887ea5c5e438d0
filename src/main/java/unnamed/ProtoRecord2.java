/*
 * Defines a lite protobuf message with one string value and three bit fields, whose dispatch hook
 * hands the protobuf runtime its default instance, schema info, new objects and a wrapper on
 * request.
 */
package unnamed;

public final class ProtoRecord2 extends LiteMessage {
    private static final ProtoRecord2 DEFAULT_INSTANCE;
    private int bitField0;
    private int bitField1;
    private int bitField2;
    private String value = "";

    static {
        ProtoRecord2 defaultInstance = new ProtoRecord2();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessage.registerDefaultInstance(ProtoRecord2.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int i, LiteMessage message) {
        // The selector is 1-based: subtracting one maps it onto cases 0 to 5, and any other value,
        // like case 1, returns null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ProtoSupport.FIELD_VERIFIER, ""});
            case 3:
                return new ProtoRecord2();
            case 4:
                return new ReflectionWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
