/*
 * Protobuf-lite message with no declared fields besides its unknown-field list, which registers
 * one shared default instance when the class loads and answers runtime requests through
 * dynamicMethod.
 */
package unnamed;

public final class ProtoMessage extends LiteMessage {
    private static final ProtoMessage DEFAULT_INSTANCE;

    private ElementList fields = UnknownFieldSets.EMPTY;

    static {
        ProtoMessage instance = new ProtoMessage();
        DEFAULT_INSTANCE = instance;
        registerDefaultInstance(ProtoMessage.class, instance);
    }

    @Override
    public final Object dynamicMethod(int method, LiteMessage arg) {
        // The switch is offset by one: method 1 returns the initialized flag 1, 3 returns schema
        // info, 4 a fresh instance, 5 a builder and 6 the default instance, while 2 and any other
        // value return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objectFields = {"", ProtoSchema.class};
                ProtoMessage instance = DEFAULT_INSTANCE;
                return new SchemaInfo(instance, "", objectFields);
            case 3:
                return new ProtoMessage();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
