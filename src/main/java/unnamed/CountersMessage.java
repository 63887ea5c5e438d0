/*
 * A protobuf-lite message that holds two int counters and a presence bit field. Its single default
 * instance is built and registered when the class loads. The protobuf runtime then calls
 * dynamicMethod with a method index, and each index gets back a different object.
 */
package unnamed;

public final class CountersMessage extends GeneratedMessageLite {
    private static final CountersMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int firstCount;
    private int secondCount;

    static {
        CountersMessage countersMessage = new CountersMessage();
        DEFAULT_INSTANCE = countersMessage;
        GeneratedMessageLite.registerDefaultInstance(CountersMessage.class, countersMessage);
    }

    @Override // unnamed.GeneratedMessageLite
    public final Object dynamicMethod(int i, GeneratedMessageLite generatedMessageLite) {
        // The index is shifted down by one before the branches. So 1 returns the byte 1, 3 the
        // message info, 4 a new empty message, 5 a ProtoWrapper3 over the default, and 6 the
        // default itself. Index 2 and every other value return null.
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
                    return new ProtoWrapper3(DEFAULT_INSTANCE);
                }
                return new CountersMessage();
            }
            Object[] objArr = {"", "", ""};
            CountersMessage countersMessage = DEFAULT_INSTANCE;
            return new ProtoMessageInfo(countersMessage, "", objArr);
        }
        return (byte) 1;
    }
}
