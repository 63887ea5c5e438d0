/*
 * Protocol-buffer lite message wrapping one MetaInfo submessage plus a presence bit field; its
 * default instance is registered when the class loads.
 */
package unnamed;

public final class SettingsMessage10 extends GeneratedMessageLite {
    private static final SettingsMessage10 DEFAULT_INSTANCE;
    private int bitField0_;
    private MetaInfo subMessage_;

    static {
        SettingsMessage10 settingsMessage10 = new SettingsMessage10();
        DEFAULT_INSTANCE = settingsMessage10;
        GeneratedMessageLite.d(SettingsMessage10.class, settingsMessage10);
    }

    /**
     * Operation ids map as follows: 1 to the byte 1, 3 to schema info, 4 to a new instance, 5 to a
     * builder and 6 to the default instance. Any other id returns null.
     */
    @Override // unnamed.GeneratedMessageLite
    public final Object i(int operationId, GeneratedMessageLite defaultInstance) {

        switch (operationId - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] defaultValues = new Object[]{"", ""};
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", defaultValues);
            case 3:
                return new SettingsMessage10();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
