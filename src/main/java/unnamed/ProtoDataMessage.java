/*
 * Protobuf-lite message with flags, a payload and a repeated list; the class registers its default
 * instance when loaded. dynamicMethod answers numbered requests: arg 1 returns byte 1, arg 3
 * schema info, arg 4 a new message, arg 5 a wrapper and arg 6 the default instance. Any other code
 * returns null.
 */
package unnamed;

public final class ProtoDataMessage extends ProtoMessageBase {
    private static final ProtoDataMessage DEFAULT_INSTANCE = new ProtoDataMessage();
    private int flags;
    private ProtoPayload payload;
    private SizedList defaultList = ProtoArrayList.EMPTY;
    private SizedList list = defaultList;

    static {
        ProtoMessageBase.registerDefaultInstance(ProtoDataMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int arg, ProtoMessageBase message) {
        switch (arg - 1) {
            case 0:
                return (byte) 1;
            case 2:
                ProtoDataMessage defaultInstance = DEFAULT_INSTANCE;
                Object[] objArr = {"", "", "", ItemMessage.class, "", EntryMessage.class};
                return new ProtoMessageInfo(defaultInstance, "", objArr);
            case 3:
                return new ProtoDataMessage();
            case 4:
                return new ProtoWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
