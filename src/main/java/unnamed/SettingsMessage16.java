/*
 * Protocol-buffers-lite message with an int count_ and a float threshold_, and a single shared
 * default instance registered when the class loads.
 */
package unnamed;

public final class SettingsMessage16 extends GeneratedMessageLite {
    private static final SettingsMessage16 DEFAULT_INSTANCE;
    private int count_;
    private float threshold_;

    static {
        SettingsMessage16 defaultInstance = new SettingsMessage16();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(SettingsMessage16.class, defaultInstance);
    }

    /**
     * Dispatches on i - 1: 0 returns byte 1, 2 returns the schema info over the default instance,
     * 3 a new empty message, 4 a MessageWrapper2 over the default, and 5 the default itself. Any
     * other value, including 1, returns null.
     */
    @Override
    public final Object dynamicMethod(int i, GeneratedMessageLite generatedMessageLite) {
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 != 2) {
            if (i2 != 3) {
                if (i2 != 4) {
                    if (i2 != 5) {
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                return new MessageWrapper2(DEFAULT_INSTANCE);
            }
            return new SettingsMessage16();
        }
        return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
    }
}
