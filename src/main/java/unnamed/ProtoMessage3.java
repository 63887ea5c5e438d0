/*
 * Lite message with two ints and a float whose i method answers numbered requests. The static
 * block creates the single default instance and passes it, with the class, to d.
 */
package unnamed;

public final class ProtoMessage3 extends GeneratedMessageLite {
    private static final ProtoMessage3 DEFAULT_INSTANCE;
    private int flagA;
    private int flagB;
    private float ratio;
    /**
     * Starts at 2, a value that the assignment in i never writes.
     */
    private byte memoizedInitialized = 2;
    private r94 unknownFields = o94.Y;

    @Override
    public final Object i(int method, GeneratedMessageLite arg) {
        // Requests are 1-based. Method 1 reads memoizedInitialized, 3 builds a ProtoMessageInfo, 4
        // makes a new instance, 5 makes a ProtoWrapper5 and 6 returns the default. Any other
        // method, such as 2, stores 1 for a non-null arg and 0 for null, then returns null.
        int ordinal = method - 1;
        if (ordinal == 0) {
            return this.memoizedInitialized;
        }
        if (ordinal == 2) {
            Object[] args = {"", "", "", ""};
            return new ProtoMessageInfo(DEFAULT_INSTANCE, "", args);
        }
        if (ordinal == 3) {
            return new ProtoMessage3();
        }
        if (ordinal == 4) {
            return new ProtoWrapper5(DEFAULT_INSTANCE);
        }
        if (ordinal == 5) {
            return DEFAULT_INSTANCE;
        }
        this.memoizedInitialized = arg == null ? (byte) 0 : (byte) 1;
        return null;
    }

    static {
        ProtoMessage3 proto2 = new ProtoMessage3();
        DEFAULT_INSTANCE = proto2;
        d(ProtoMessage3.class, proto2);
    }
}
