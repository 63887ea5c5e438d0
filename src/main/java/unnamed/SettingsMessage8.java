/*
 * A lite message type with five int fields whose default instance is registered with
 * GeneratedMessageLite when the class loads. The i method dispatches on a method number and
 * returns a byte, message info, a fresh instance, a MessageWrapper2 around the default, or the
 * default itself.
 */
package unnamed;

public final class SettingsMessage8 extends GeneratedMessageLite {
    private static final SettingsMessage8 DEFAULT_INSTANCE;
    private int count;
    private int flags;
    private int interval;
    private int level;
    private int mode;

    static {
        SettingsMessage8 settingsMessage8 = new SettingsMessage8();
        DEFAULT_INSTANCE = settingsMessage8;
        GeneratedMessageLite.registerDefaultInstance(SettingsMessage8.class, settingsMessage8);
    }

    @Override // unnamed.GeneratedMessageLite
    public final Object i(int method, GeneratedMessageLite generatedMessageLite) {
        // Method numbers are shifted down by one. Method 1 gives ordinal 0 and returns byte 1, and
        // method 6 gives ordinal 5 and returns the default instance. Methods 3 to 6 reach the
        // branches below, and any other number returns null.
        int ordinal = method - 1;
        if (ordinal != 0) {
            if (ordinal == 2) {
                Object[] objArr = {"", "", "", "", ""};
                SettingsMessage8 settingsMessage8 = DEFAULT_INSTANCE;
                return new ProtoMessageInfo(settingsMessage8, "", objArr);
            }
            if (ordinal == 3) {
                return new SettingsMessage8();
            }
            if (ordinal == 4) {
                return new MessageWrapper2(DEFAULT_INSTANCE);
            }
            if (ordinal == 5) {
                return DEFAULT_INSTANCE;
            }
            return null;
        }
        return (byte) 1;
    }
}
