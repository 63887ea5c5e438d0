/*
 * Message of two ints with a default instance registered when the class loads. The static setters
 * store a field and set its presence bit in bitField0. dynamicMethod answers numbered runtime
 * requests for the memoized initialization byte, schema info, new instances, builders and the
 * default instance.
 */
package unnamed;

public final class IntPairMessage extends GeneratedMessage2 implements MessageOrBuilder {
    private static final IntPairMessage DEFAULT_INSTANCE = new IntPairMessage();
    private int bitField0;
    private int first;
    private int second;
    private byte memoizedIsInitialized = 2;

    static {
        GeneratedMessage2.registerDefaultInstance(IntPairMessage.class, DEFAULT_INSTANCE);
    }

    public static IntPairBuilder newBuilder() {
        return (IntPairBuilder) DEFAULT_INSTANCE.newBuilderForType();
    }

    public static void setFirst(IntPairMessage message, int value) {
        // Bit 1 marks first as set, and bit 2 marks second.
        message.bitField0 |= 1;
        message.first = value;
    }

    public static void setSecond(IntPairMessage message, int value) {
        message.bitField0 |= 2;
        message.second = value;
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessage2 arg) {
        // Codes are shifted down by one, so method 1 returns the memoized byte and method 6
        // returns the default instance.
        switch (method - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 1:
            default:
                // Code 2 and any unlisted code record the memo: 0 for a null arg, 1 otherwise.
                this.memoizedIsInitialized = arg == null ? (byte) 0 : (byte) 1;
                return null;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new IntPairMessage();
            case 4:
                return new IntPairBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public final int getFirst() {
        return this.first;
    }

    public final int getSecond() {
        return this.second;
    }
}
