/*
 * A lite message type with an integer count and two double ratios. It registers one shared default
 * instance when the class loads.
 */
package unnamed;

public final class ProtoMessage5 extends LiteMessage {
    private static final ProtoMessage5 DEFAULT_INSTANCE = new ProtoMessage5();
    private int count_;
    private double ratioX_;
    private double ratioY_;

    static {
        LiteMessage.registerDefault(ProtoMessage5.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object invokeMethod(int i, LiteMessage liteMessage) {
        // Operation codes other than 1 and 3 to 6 return null. Code 4 builds a fresh empty
        // message, while 5 and 6 hand out the shared default, wrapped and unwrapped.
        switch (i) {
            case 1:
                return (byte) 1;
            case 3:
                Object[] objArr = {"", "", ""};
                ProtoMessage5 protoMessage5 = DEFAULT_INSTANCE;
                return new ProtoMessageInfo(protoMessage5, "", objArr);
            case 4:
                return new ProtoMessage5();
            case 5:
                return new DefaultInstanceWrapper(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
