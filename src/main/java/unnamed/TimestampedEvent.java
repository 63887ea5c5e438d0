/*
 * Message holding a bit field, a list of items that starts as the shared empty list, and a
 * timestamp. dynamicMethod answers numbered requests from one static default instance.
 */
package unnamed;

public final class TimestampedEvent extends LiteMessage {
    private static final TimestampedEvent DEFAULT_INSTANCE;
    private int bitField0_;
    private SizedList items_ = ProtoArrayList.EMPTY;
    private long timestamp_;

    static {
        TimestampedEvent timestampedEvent = new TimestampedEvent();
        DEFAULT_INSTANCE = timestampedEvent;
        LiteMessage.setDefaultInstance(TimestampedEvent.class, timestampedEvent);
    }

    @Override // unnamed.LiteMessage
    public final Object dynamicMethod(int i, LiteMessage liteMessage) {
        // After subtracting one: 0 yields the byte 1, 2 the schema info, 3 a new message, 4 a
        // ProtoWrapper3 builder, 5 the default instance, and others null.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 != 2) {
            if (i2 != 3) {
                if (i2 == 4) {
                    return new ProtoWrapper3(DEFAULT_INSTANCE);
                }
                if (i2 != 5) {
                    return null;
                }
                return DEFAULT_INSTANCE;
            }
            return new TimestampedEvent();
        }
        return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
    }
}
