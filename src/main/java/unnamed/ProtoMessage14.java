/*
 * Defines a message type whose only state is its unknown-field list, with one shared default
 * instance registered when the class loads. dynamicMethod answers numbered requests from
 * GeneratedMessage2 with an initialized marker, a field-info table, a new instance, a builder or
 * the default instance.
 */
package unnamed;

public final class ProtoMessage14 extends GeneratedMessage2 {
    private static final ProtoMessage14 DEFAULT_INSTANCE = new ProtoMessage14();
    private FieldList unknownFields = ProtoDefaults.EMPTY;

    static {
        GeneratedMessage2.registerDefaultInstance(ProtoMessage14.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessage2 arg1) {
        // The switch is on method minus one, so method 1 returns the byte 1 and method 6 returns
        // the default instance; unlisted values return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = {"", Event.class};
                return new MessageInfoTable(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoMessage14();
            case 4:
                return new MessageBuilderNotification(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
