/*
 * Message type with one shared default instance, which is built and registered with
 * GeneratedMessage when the class loads. dispatchMethod answers numbered requests with that
 * instance, a fresh one, a builder over it, a RawMessageInfo describing it, or fixed values.
 */
package unnamed;

public final class LiteMessage extends GeneratedMessage {
    private static final LiteMessage DEFAULT_INSTANCE;
    private int bits;
    private int first;
    private int second;
    private int third;
    private int version;

    static {
        LiteMessage contractInitialize = new LiteMessage();
        DEFAULT_INSTANCE = contractInitialize;
        GeneratedMessage.registerDefault(LiteMessage.class, contractInitialize);
    }

    public LiteMessage() {
        this.version = 2;
    }

    @Override
    public final Object dispatchMethod(int i, GeneratedMessage abstractRealmDictionary) {
        // Request numbers start at 1: 1 gives byte 1, 3 the RawMessageInfo, 4 a fresh message, 5 a
        // builder and 6 the default. Request 2 and any other number give null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                Object[] objArr = {"", "", FieldVerifiers.DEFAULT, "", "", ""};
                LiteMessage abstractRealmDictionary2 = DEFAULT_INSTANCE;
                return new RawMessageInfo(
                        abstractRealmDictionary2,
                        "", objArr);
            case 3:
                return new LiteMessage();
            case 4:
                return new LiteMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
