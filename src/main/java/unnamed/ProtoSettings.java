/*
 * Lite-style message with int, float, boolean and DefaultColor fields; its static block creates
 * the default instance and passes it with the class to d.
 */
package unnamed;

public final class ProtoSettings extends GeneratedMessageLite {
    private static final ProtoSettings DEFAULT_INSTANCE;
    private int version_;
    private float scale_;
    private boolean enabled_;
    private DefaultColor settingsData_;

    static {
        ProtoSettings mSettings = new ProtoSettings();
        DEFAULT_INSTANCE = mSettings;
        d(ProtoSettings.class, mSettings);
    }

    public ProtoSettings() {
        // settingsData_ starts as DefaultColor.W, not null.
        DefaultColor mSettings = DefaultColor.W;
        this.settingsData_ = mSettings;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageLite second) {
        // The code is shifted down by one: 1 returns byte 1, 3 the message info, 4 a new instance,
        // 5 a MessageWrapper2 around the default, 6 the default instance, and any other code null.
        int mMethodToInvoke = methodToInvoke - 1;
        if (mMethodToInvoke != 0) {
            if (mMethodToInvoke != 2) {
                if (mMethodToInvoke != 3) {
                    if (mMethodToInvoke != 4) {
                        if (mMethodToInvoke != 5) {
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new MessageWrapper2(DEFAULT_INSTANCE);
                }
                return new ProtoSettings();
            }
            return new ProtoMessageInfo(DEFAULT_INSTANCE,"",new Object[]{"", "", "", ""});
        }
        return (byte) 1;
    }
}
