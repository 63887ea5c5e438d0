/*
 * Protobuf-lite message holding two 64-bit numbers, a byte payload and a repeated list of
 * StateEntry values. The static block registers the default instance, so the runtime can find it
 * by class. dynamicMethod answers the runtime's requests by number: 1 reports initialized, 3
 * supplies field info, 4 a new message, 5 a builder and 6 the default instance; any other number
 * returns null.
 */
package unnamed;

public final class StateMessage extends GeneratedMessageLite {
    private static final StateMessage DEFAULT_INSTANCE = new StateMessage();
    private long field2;
    private long field3;
    private ByteString payload = ByteString.EMPTY;
    private ProtobufList entries = ProtobufArrayList.EMPTY;

    static {
        GeneratedMessageLite.registerDefaultInstance(StateMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int obj, GeneratedMessageLite r2) {
        switch (obj - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                Object[] arr = new Object[] {
                        "",
                        "",
                        "",
                        "",
                        StateEntry.class
                };
                return new ProtoMessageInfo(StateMessage.DEFAULT_INSTANCE, "", arr);
            }
            case 3:
                return new StateMessage();
            case 4:
                return new LiteBuilder(StateMessage.DEFAULT_INSTANCE);
            case 5:
                return StateMessage.DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
