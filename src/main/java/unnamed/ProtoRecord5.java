/*
 * Lite message type with a default instance created and registered when the class loads. dispatch
 * answers numbered requests for it.
 */
package unnamed;

public final class ProtoRecord5 extends LiteMessage {
    private static final ProtoRecord5 DEFAULT_INSTANCE;
    private int bitField0_;
    private Object extensions_;
    private int globalOption_ = 0;
    private String name_ = "";

    static {
        ProtoRecord5 protoRecord5 = new ProtoRecord5();
        DEFAULT_INSTANCE = protoRecord5;
        LiteMessage.registerDefaultInstance(ProtoRecord5.class, protoRecord5);
    }

    @Override
    public final Object dispatch(int method, LiteMessage other) {
        // Codes are 1-based. 1 returns byte 1, 3 the message info, 4 a new instance, 5 a
        // ProtoWrapper3 over the default, and 6 the default; any other code returns null.
        int i = method - 1;
        if (i == 0) {
            return (byte) 1;
        }
        if (i != 2) {
            if (i == 3) {
                return new ProtoRecord5();
            }
            if (i == 4) {
                return new ProtoWrapper3(DEFAULT_INSTANCE);
            }
            if (i != 5) {
                return null;
            }
            return DEFAULT_INSTANCE;
        }
        Object[] objects = {"", "", "", "", ProtoRecordElement.class};
        return new ProtoMessageInfo(DEFAULT_INSTANCE, "", objects);
    }
}
