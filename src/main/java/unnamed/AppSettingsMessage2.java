/*
 * Protobuf-lite message with eight nested settings submessages and a presence bit field,
 * registered as its own default instance when the class loads. dynamicMethod shifts the code down
 * by one and returns the cached initialization byte, the message schema, a new instance, a builder
 * or the shared default.
 */
package unnamed;

public final class AppSettingsMessage2 extends GeneratedMessageLite {
    private static final AppSettingsMessage2 defaultInstance = new AppSettingsMessage2();
    private int bits;
    private ProtoMessageLite notes;
    private ProfileMessage2 calls;
    private ProtoPhoneSettings phone;
    private ProtoSettings music;
    private SettingsMessage16 shell;
    private ProtoSettingsA voice;
    private ProtoWakeSettings wake;
    /**
     * Starts at 2, outside the 0 and 1 that the default branch stores.
     */
    private byte memoizedIsInitialized = 2;

    static {
        GeneratedMessageLite.registerDefaultInstance(AppSettingsMessage2.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageLite generatedMessageLite) {
        switch (i - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                return new ProtoMessageInfo(defaultInstance, "", new Object[]{"", "", "", "", "", "", "", ""});
            case 3:
                return new AppSettingsMessage2();
            case 4:
                return new MessageBuilder(defaultInstance);
            case 5:
                return defaultInstance;
            default:
                // Any code without its own case, including 1, records 1 when an argument is given
                // and 0 when it is null.
                this.memoizedIsInitialized = (byte) (generatedMessageLite != null ? 1 : 0);
                return null;
        }
    }
}
