/*
 * Declares a message type with int, boolean and string fields whose one default instance is
 * registered with ProtoMessage when the class loads. newMessage answers numbered requests with a
 * marker byte, the field schema, a fresh instance, a builder or the default instance.
 */
package unnamed;

public final class SettingsProto2 extends ProtoMessage {

    private int flags;
    private boolean enabled;
    private int timeoutMs;
    private int limit;
    private int offset;
    private int status;
    private int version;
    /**
     * autoFlush starts as true, unlike the other boolean field.
     */
    private boolean autoFlush = true;
    private String title = "";
    private String label = "";
    private static final SettingsProto2 DEFAULT_INSTANCE;

    static {
        // The single default instance is created and registered once, when the class initializes.
        DEFAULT_INSTANCE = new SettingsProto2();
        ProtoMessage.registerDefaultInstance(SettingsProto2.class, DEFAULT_INSTANCE);
    }

    /**
     * Subtracts one from what to choose the reply: 0 gives byte 1, 2 the schema, 3 a new message,
     * 4 a builder, 5 the default; any other value, 1 included, gives null, so what 3 yields the
     * schema.
     */
    @Override
    public final Object newMessage(int what, ProtoMessage arg) {
        int op = what - 1;
        if (op == 0) {
            byte b = 1;
            return b;
        }
        if (op == 2) {
            Object[] objArr = new Object[15];
            objArr[0] = "";
            objArr[1] = "";
            objArr[2] = "";
            objArr[3] = FieldTypes.PRIMARY_VERIFIER;
            objArr[4] = "";
            objArr[5] = "";
            objArr[6] = ProtoDefaults.VERIFIER;
            objArr[7] = "";
            FieldTypes fieldTypes = FieldTypes.SHARED_VERIFIER;
            objArr[8] = fieldTypes;
            objArr[9] = "";
            objArr[10] = fieldTypes;
            objArr[11] = "";
            objArr[12] = fieldTypes;
            objArr[13] = "";
            objArr[14] = "";
            return new MessageSchema(DEFAULT_INSTANCE, "", objArr);
        }
        if (op == 3) {
            return new SettingsProto2();
        }
        if (op == 4) {
            return new ProtoBuilder(DEFAULT_INSTANCE);
        }
        if (op != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
