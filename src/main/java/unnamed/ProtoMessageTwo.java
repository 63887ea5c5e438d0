/*
 * Lite protobuf message with boolean, numeric, nested-message and oneof fields. Its static block
 * registers the default instance, which i returns and hands to builders. Its i method answers the
 * same selectors as ProtoMessageOne2, but it stores the initialization flag instead of returning a
 * constant.
 */
package unnamed;

public final class ProtoMessageTwo extends GeneratedMessageLite {

    private int bitField0;
    private boolean active;
    private ColorMessage color;
    private boolean focused;
    private StatusMessage status;
    private boolean visible;
    private SourceMessage source;
    private float alpha;
    private boolean pressed;
    private int count;
    private float scale;
    private boolean locked;
    private Object payload;
    /**
     * 0 means no member of the payload oneof is set.
     */
    private int payloadCase = 0;
    /**
     * Starts at 2; selector 1 returns the stored value, and selector 2 overwrites it with 0 or 1.
     */
    private byte memoizedIsInitialized = 2;
    private int cachedSize = -1;

    private static final ProtoMessageTwo DEFAULT_INSTANCE;

    static {
        ProtoMessageTwo defaultInstance = new ProtoMessageTwo();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ProtoMessageTwo.class, defaultInstance);
    }

    /** Dispatches the dynamic message method. */
    @Override
    public final Object i(int when, GeneratedMessageLite other) {
        switch (when - 1) {
            case 0:
                return memoizedIsInitialized;
            case 1:
            default:
                // For example, when 2 with a null other stores 0, and with any non-null other it
                // stores 1; unknown selectors also land here and change the flag.
                memoizedIsInitialized = other == null ? (byte) 0 : (byte) 1;
                return null;

            case 2:
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{
                        "", "", "", OneofMessage.class,
                        "", "", "", "", "",
                        "", "", "", "",
                        "", "", "", NestedMessage.class
                });

            case 3:
                return new ProtoMessageTwo();
            case 4:
                return new LiteBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
