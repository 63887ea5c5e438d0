/*
 * A protobuf-lite message class with role, bounds and label fields. Its dispatch hands the runtime
 * the schema, new instances and the shared default instance, which is built and registered when
 * the class loads.
 */
package unnamed;

public final class StatusMessage2 extends GeneratedMessageLite {
    private static final StatusMessage2 DEFAULT_INSTANCE;
    private int bitField0_;
    private int role_;
    private SettingsMessage8 bounds_;
    private String label_ = "";

    @Override // unnamed.GeneratedMessageLite
    public final Object dispatch(int i, GeneratedMessageLite message) {
        // The method codes start at 1, so i - 1 selects the action. Code 0 returns the initialized
        // flag, always 1; 2 the schema; 3 a new instance; 4 a wrapper around the default; 5 the
        // default itself. Any other code gets null.
        switch (i - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                Object[] fields = {"", "", "", ""};
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", fields);
            case 3:
                return new StatusMessage2();
            case 4:
                return new DefaultInstanceWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        StatusMessage2 statusMessage2 = new StatusMessage2();
        DEFAULT_INSTANCE = statusMessage2;
        GeneratedMessageLite.registerDefaultInstance(StatusMessage2.class, statusMessage2);
    }
}
