/*
 * Message type with a string field defaulting to empty and a color field defaulting to
 * DefaultColor.DEFAULT. Its shared default instance is registered at class load, and i dispatches
 * on an ordinal.
 */
package unnamed;

public final class ProtoMessageOne extends GeneratedMessageLite {
    private int zbd;
    private int zbe;
    private float zbh;
    private DefaultColor zbf = DefaultColor.DEFAULT;
    private String zbg = "";


    static {
        ProtoMessageOne defaultInstance = new ProtoMessageOne();
        // Assigned before registration so that the registered object and DEFAULT_INSTANCE are the
        // same.
        DEFAULT_INSTANCE = defaultInstance;

        GeneratedMessageLite.registerDefaultInstance(ProtoMessageOne.class, defaultInstance);
    }

    private static final ProtoMessageOne DEFAULT_INSTANCE;


    @Override
    public final Object i(int ordinal, GeneratedMessageLite message) {
        // Keyed on ordinal - 1: ordinal 1 gives byte 1, 3 builds metadata from five field entries,
        // 4 a new message, 5 a ProtoWrapper builder, 6 the default; anything else gives null.
        switch (ordinal - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", "", ""};
                ProtoMessageOne defaultInstance = DEFAULT_INSTANCE;
                return new ProtoMessageInfo(defaultInstance, "", objArr);
            case 3:
                return new ProtoMessageOne();
            case 4:
                return new ProtoWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
