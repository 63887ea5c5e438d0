/*
 * Holds five settings fields behind one shared default instance, which is registered through ja3.d
 * when the class loads. i answers numbered requests relative to that default.
 */
package unnamed;

public final class PhoneSettingsProto extends ja3 {

    /**
     * Starts at 2. i returns it for request 1 and overwrites it with 0 or 1 on unmatched requests.
     */
    private byte memoizedIsInitialized = 2;
    private boolean enabled;
    private r03 policy;
    private v03 config;
    private u23 limits;
    private int flags;

    private static final PhoneSettingsProto DEFAULT_INSTANCE = new PhoneSettingsProto();

    static {
        ja3.d(PhoneSettingsProto.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object i(int methodToInvoke, ja3 arg) {
        switch (methodToInvoke - 1) {
            case 3:
                return new PhoneSettingsProto();
            case 4:
                return new y13(DEFAULT_INSTANCE);
            case 2:
                return new gb3(
                    DEFAULT_INSTANCE,
                    "",
                    new Object[] {
                        "",
                        "",
                        "",
                        "",
                        ""
                    });
            case 5:
                return DEFAULT_INSTANCE;
            case 0:
                return memoizedIsInitialized;
            default:
                // Reached when methodToInvoke minus 1 is 1 or lies outside 0 to 5. A null arg
                // stores 0 and any other arg stores 1.
                memoizedIsInitialized = (arg == null) ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
