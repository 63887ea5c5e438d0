/*
 * Protobuf-lite-style message holding start, end and duration longs plus a float ratio, with a
 * presence bit field. The static block creates the default instance and passes it to n94.d at
 * class load, and i answers numbered requests.
 */
package unnamed;

public final class SettingsMessage9 extends n94 {
    private int bitField0;
    private long duration;
    private long endTime;
    private float ratio;
    private long startTime;

    private static final SettingsMessage9 DEFAULT_INSTANCE;
    static {
        SettingsMessage9 defaultInstance = new SettingsMessage9();
        DEFAULT_INSTANCE = defaultInstance;
        n94.d(SettingsMessage9.class, defaultInstance);
    }

    @Override
    public final Object i(int method, n94 arg) {
        // Requests start at 1. For example, request 5 hits case 4 and gets a LiteBuilder seeded
        // with the default instance, while request 2 and unknown numbers return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] fields = {"", "", "", "", ""};
                return new ProtoMessageInfo(
                        DEFAULT_INSTANCE,
                        "",
                        fields
                );
            case 3:
                return new SettingsMessage9();
            case 4:
                return new LiteBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
