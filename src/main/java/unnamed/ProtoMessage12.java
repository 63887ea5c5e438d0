/*
 * Message type whose one default instance is registered with LiteMessage when the class loads. Its
 * dynamicMethod answers numbered requests with that instance, a new instance, a wrapper or a
 * message info. Two of its five int fields, stateField and versionField, start at 1 rather than 0.
 */
package unnamed;

public final class ProtoMessage12 extends LiteMessage {

    private static final ProtoMessage12 DEFAULT_INSTANCE;
    private int flagsField;
    private int idField;
    private int kindField;
    private int stateField = 1;
    private int versionField = 1;

    static {
        // The default instance is created and registered before any call to dynamicMethod can
        // return it.
        DEFAULT_INSTANCE = new ProtoMessage12();
        LiteMessage.registerDefaultInstance(ProtoMessage12.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessage other) {
        // method is shifted down by one. So 1 returns the byte 1, 3 the message info, 4 a new
        // instance, 5 a wrapper around the default instance and 6 the default instance. 2 and any
        // other value return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", "", "", ""};
                ProtoMessage12 instance = DEFAULT_INSTANCE;
                return new ProtoMessageInfo(instance, "", objects);
            case 3:
                return new ProtoMessage12();
            case 4:
                return new ProtoWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
