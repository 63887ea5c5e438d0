/*
 * Message type holding a single list field of ProtoItem entries, with a shared default instance
 * registered at class load and an ordinal-based dispatch method i.
 */
package unnamed;

public final class ProtoMessageThree extends GeneratedMessageLite {

    /**
     * Begins as the shared ProtoArrayList.EMPTY list.
     */
    private SizedList zbd = ProtoArrayList.EMPTY;


    static {
        ProtoMessageThree defaultInstance = new ProtoMessageThree();
        DEFAULT_INSTANCE = defaultInstance;

        GeneratedMessageLite.registerDefaultInstance(ProtoMessageThree.class, defaultInstance);
    }

    private static final ProtoMessageThree DEFAULT_INSTANCE;

    @Override
    public final Object i(int ordinal, GeneratedMessageLite message) {
        // Keyed on ordinal - 1: ordinal 1 gives byte 1, 3 builds metadata naming ProtoItem, 4 a
        // new message, 5 a MessageBuilderNotification builder, 6 the default; anything else gives
        // null.
        switch (ordinal - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", ProtoItem.class};
                ProtoMessageThree defaultInstance = DEFAULT_INSTANCE;
                return new ProtoMessageInfo(defaultInstance, "", objArr);
            case 3:
                return new ProtoMessageThree();
            case 4:
                return new MessageBuilderNotification(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
