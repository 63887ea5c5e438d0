/*
 * Lite protobuf message with a value stored as an Object and an int flags field; its message info
 * names the ProtoMessage8 and ProtoResponse classes. invokeMethod dispatches runtime requests by
 * code minus one. The static block registers the default instance.
 */
package unnamed;

public final class ProtoRequestMessage2 extends GeneratedMessageLite {
    private static final ProtoRequestMessage2 DEFAULT_INSTANCE;
    private Object value;
    private int flags = 0;

    @Override
    public final Object invokeMethod(int methodCode, GeneratedMessageLite arg) {
        switch (methodCode - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ProtoMessage8.class, ProtoResponse.class});
            case 3:
                return new ProtoRequestMessage2();
            case 4:
                return new LiteBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        // Created and registered once, at class initialisation, and then returned for every
        // default-instance request.
        ProtoRequestMessage2 instance = new ProtoRequestMessage2();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.d(ProtoRequestMessage2.class, instance);
    }
}
