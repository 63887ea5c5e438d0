/*
 * A protobuf-lite message with a name, two list fields and a timestamp, tracked by a presence bit
 * field. Its default instance is registered when the class loads, and dynamicMethod returns a
 * different object for each index the runtime asks for.
 */
package unnamed;

public final class TimestampedMessage extends GeneratedMessageLite {
    private static final TimestampedMessage DEFAULT_INSTANCE;
    private int bitField0;
    private String name_ = "";
    private SizedList firstValue = ProtoArrayList.EMPTY;
    /**
     * Both lists start as the same ProtoArrayList.EMPTY object, so an in-place change through one
     * would show through the other.
     */
    private SizedList secondValue = firstValue;
    private long timestamp_;

    static {
        TimestampedMessage timestampedMessage = new TimestampedMessage();
        DEFAULT_INSTANCE = timestampedMessage;
        GeneratedMessageLite.registerDefaultInstance(TimestampedMessage.class, timestampedMessage);
    }

    @Override // unnamed.GeneratedMessageLite
    public final Object dynamicMethod(int i, GeneratedMessageLite generatedMessageLite) {
        // Index 1 gives the byte 1, 3 the message info, 4 a new message, 5 a LiteBuilder over the
        // default, and 6 the default. Index 2 and all other values give null.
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
                    return new LiteBuilder(DEFAULT_INSTANCE);
                }
                return new TimestampedMessage();
            }
            // The descriptor array names SettingsMessage9, its one class reference.
            Object[] objArr = {"", "", "", "", SettingsMessage9.class, ""};
            TimestampedMessage timestampedMessage = DEFAULT_INSTANCE;
            return new ProtoMessageInfo(timestampedMessage, "", objArr);
        }
        return (byte) 1;
    }
}
