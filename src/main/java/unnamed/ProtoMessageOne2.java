/*
 * Lite protobuf message that holds one repeated ListItemMessage field. Its static block registers
 * a single default instance, which is also what i returns and what builders are created from.
 */
package unnamed;

public final class ProtoMessageOne2 extends GeneratedMessageLite {

    /**
     * Starts as the shared empty list rather than a fresh one.
     */
    private SizedList items = ProtoArrayList.EMPTY;

    private static final ProtoMessageOne2 DEFAULT_INSTANCE;

    static {
        ProtoMessageOne2 defaultInstance = new ProtoMessageOne2();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ProtoMessageOne2.class, defaultInstance);
    }

    @Override
    public final Object i(int when, GeneratedMessageLite other) {
        // The selector is shifted to start at 0. Selector 1 always reports 1, and selector 2 or
        // any unknown value returns null with no side effect.
        switch (when - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ListItemMessage.class});
            case 3:
                return new ProtoMessageOne2();
            case 4:
                return new GeneratedMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
