package unnamed;

public final class FlagsMessage extends GeneratedMessageLite {
    private static final FlagsMessage DEFAULT_INSTANCE;
    private int bitField0;
    private UsageStatsMessage config;
    private StatusMessage4 data;

    static {
        FlagsMessage flagsMessage = new FlagsMessage();
        DEFAULT_INSTANCE = flagsMessage;
        GeneratedMessageLite.registerDefaultInstance(FlagsMessage.class, flagsMessage);
    }

    @Override // unnamed.GeneratedMessageLite
    public final Object dynamicMethod(int i, GeneratedMessageLite generatedMessageLite) {
        int i2 = i - 1;
        if (i2 != 0) {
            if (i2 != 2) {
                if (i2 != 3) {
                    if (i2 != 4) {
                        if (i2 != 5) {
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new GeneratedMessageBuilder(DEFAULT_INSTANCE);
                }
                return new FlagsMessage();
            }
            Object[] objArr = {"", "", ""};
            FlagsMessage flagsMessage = DEFAULT_INSTANCE;
            return new ProtoMessageInfo(flagsMessage, "", objArr);
        }
        return (byte) 1;
    }
}
