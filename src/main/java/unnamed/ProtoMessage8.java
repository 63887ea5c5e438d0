/*
 * Message with no fields of its own: one DEFAULT_INSTANCE is registered through
 * GeneratedMessageLite.d at class load, and i answers by request number.
 */
package unnamed;

public final class ProtoMessage8 extends GeneratedMessageLite {
    private static final ProtoMessage8 DEFAULT_INSTANCE;
    private FieldSet2 fields;

    static {
        ProtoMessage8 m = new ProtoMessage8();
        DEFAULT_INSTANCE = m;
        GeneratedMessageLite.d(ProtoMessage8.class, m);
    }

    public ProtoMessage8() {
        this.fields = ProtoDefaults.EMPTY;
    }

    @Override
    public final Object i(int method, GeneratedMessageLite arg) {
        // Requests are numbered from 1: 1 returns byte 1, 2 null, 3 a ProtoMessageInfo over the
        // default instance, 4 a fresh instance, 5 a LiteBuilder, 6 the default instance, anything
        // else null.
        switch (method - 1) {
            case 0: return (byte) 1;
            case 1: return null;
            case 2:
                Object[] objects = new Object[] { "" };
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3: return new ProtoMessage8();
            case 4: return new LiteBuilder(DEFAULT_INSTANCE);
            case 5: return DEFAULT_INSTANCE;
            default: return null;
        }
    }
}
