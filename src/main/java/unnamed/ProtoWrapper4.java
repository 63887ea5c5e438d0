/*
 * Lite message with a fixed dispatch table. Request 1 always reports initialized as 1, 3 gives
 * schema info, 4 a new instance, 5 a DelegatingSource over the default and 6 the default instance.
 */
package unnamed;

public final class ProtoWrapper4 extends LiteMessage {
    private static final ProtoWrapper4 DEFAULT_INSTANCE = new ProtoWrapper4();
    private Object value;
    private int bitField = 0;
    private SizedList entries = ProtoArrayList.EMPTY;

    static {
        LiteMessage.registerDefault(ProtoWrapper4.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatch(int methodToInvoke, LiteMessage arg1) {
        int i = methodToInvoke - 1;
        // Any other request, including 2, returns null without storing anything.
        if (i != 0) {
            if (i == 2) {
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ChunkDescriptor.class, "", ProtoWrapper4.class});
            }
            if (i != 3) {
                if (i != 4) {
                    if (i != 5) {
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new DelegatingSource(DEFAULT_INSTANCE);
            }
            return new ProtoWrapper4();
        }
        return (byte) 1;
    }
}
