/*
 * Protobuf-lite message with three string fields defaulting to empty and a presence bit field; a
 * shared default instance is created and registered with the runtime when the class loads.
 */
package unnamed;

public final class SettingsMessage15 extends GeneratedMessageLite {
    private int bitField;
    private static final SettingsMessage15 DEFAULT_INSTANCE;
    private String description = "";
    private String title = "";
    private String subtitle = "";

    static {
        SettingsMessage15 demoReadingData = new SettingsMessage15();
        DEFAULT_INSTANCE = demoReadingData;
        GeneratedMessageLite.registerDefaultInstance(SettingsMessage15.class, demoReadingData);
    }

    // Protobuf-lite dispatch; the argument is the requested operation's ordinal plus one.
    @Override
    public final Object i(int method, GeneratedMessageLite message) {
        // Case 0 returns 1 as a byte, case 2 message info over the default instance, case 3 a new
        // empty message, case 4 a Shoe over the default instance, case 5 the default itself; case
        // 1 and anything else return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new SettingsMessage15();
            case 4:
                return new Shoe(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
