/*
 * Message type with a shared default instance registered at class load. Its dispatch method i maps
 * an ordinal to a constant byte, field metadata, a new instance, a builder or the default
 * instance.
 */
package unnamed;

public final class ProtoMessageFour extends GeneratedMessageLite {
    private Object zbe;
    private int zbf;
    private int zbg;
    private int zbh;
    private int zbd = 0;
    /**
     * Starts as ProtoArrayList.EMPTY, which every new instance shares until the list is replaced.
     */
    private SizedList zbi = ProtoArrayList.EMPTY;

    static {
        ProtoMessageFour defaultInstance = new ProtoMessageFour();
        // DEFAULT_INSTANCE is a blank final, so this assignment in the static block must come
        // before registration, which receives the same object.
        DEFAULT_INSTANCE = defaultInstance;

        GeneratedMessageLite.registerDefaultInstance(ProtoMessageFour.class, defaultInstance);
    }

    private static final ProtoMessageFour DEFAULT_INSTANCE;


    @Override
    public final Object i(int ordinal, GeneratedMessageLite message) {
        // Cases are keyed on ordinal - 1. Ordinal 1 returns byte 1, 3 returns metadata, 4 a new
        // message, 5 a GeneratedMessageBuilder and 6 the default; ordinal 2 and others return
        // null.
        switch (ordinal - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", "", ProtoDetail.class, "", "", ProtoSettings4.class, ""};
                ProtoMessageFour defaultInstance = DEFAULT_INSTANCE;
                return new ProtoMessageInfo(defaultInstance, "", objArr);
            case 3:
                return new ProtoMessageFour();
            case 4:
                return new GeneratedMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
