package unnamed;

public final class SettingsMessage7 extends GeneratedMessageLite {
    private static final SettingsMessage7 defaultInstance = new SettingsMessage7();
    private int bitField;
    private int intervalMinutes = 1;
    private int maxCount = 5;

    static {
        GeneratedMessageLite.registerDefault(SettingsMessage7.class, defaultInstance);
    }

    @Override
    public final Object newMessageInstance(int method, GeneratedMessageLite arg) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", ProtoInfo.FIELD_INFO, ""};
                return new ProtoMessageInfo(SettingsMessage7.defaultInstance, "", objArr);
            case 3:
                return new SettingsMessage7();
            case 4:
                return new MessageBuilder(SettingsMessage7.defaultInstance);
            case 5:
                return SettingsMessage7.defaultInstance;
            default:
                return null;
        }
    }
}
