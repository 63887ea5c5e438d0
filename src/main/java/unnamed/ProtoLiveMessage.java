/*
 * Protobuf-lite message holding header, detail, title, host, session and event ids, a timestamp,
 * priority, state, byte fields and repeated lists. dynamicMethod serves the lite runtime's schema,
 * instance, builder and initialization requests, and keeps the initialization result in
 * memoizedIsInitialized.
 */
package unnamed;

public final class ProtoLiveMessage extends GeneratedMessageLite {
    private static final ProtoLiveMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private DefaultColor bodyBytes_ = DefaultColor.EMPTY;
    private ProtoList extrasList_;
    private String groupKey_ = "";
    private HeaderMessage header_;
    private DetailMessage detail_;
    private DefaultColor iconBytes_;
    private String sessionId_ = "";
    private ProtoList tagsList_;
    private byte memoizedIsInitialized = 2;
    private String eventId_ = "";
    private ProtoList itemsList_ = ProtoArrayList.EMPTY;
    private String title_ = "";
    private String host_ = "";
    private long timestamp_ = 0;
    private int priority_ = 0;
    private int state_ = 0;

    /**
     * All three repeated lists start as the shared ProtoArrayList.EMPTY, and both byte fields as
     * DefaultColor.EMPTY.
     */
    public ProtoLiveMessage() {
        ProtoList protoArrayList = ProtoArrayList.EMPTY;
        this.extrasList_ = protoArrayList;
        this.tagsList_ = protoArrayList;
        this.iconBytes_ = DefaultColor.EMPTY;
    }

    static {
        ProtoLiveMessage defaultInstance = new ProtoLiveMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(ProtoLiveMessage.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageLite arg) {
        // After the shift by one: code 1 returns the cached byte, 3 the schema, 4 a new message, 5
        // a builder, 6 the default. Every other code, 2 included, stores the flag and returns
        // null.
        int i2 = i - 1;
        if (i2 == 0) {
            return memoizedIsInitialized;
        }
        if (i2 == 2) {
            Object[] objArr = {"", "", "", ToolCallMessage.class, "", "", "", "", "", "", "", "",
                    "", "", "", "", "", ExtraEntryMessage.class};
            return new ProtoMessageInfo(DEFAULT_INSTANCE, "", objArr);
        } else if (i2 == 3) {
            return new ProtoLiveMessage();
        } else {
            if (i2 != 4) {
                if (i2 != 5) {
                    // Records 1 when a non-null argument is passed and 0 for null, and a later
                    // code-1 query returns that value.
                    this.memoizedIsInitialized = arg == null ? (byte) 0 : (byte) 1;
                    return null;
                }
                return DEFAULT_INSTANCE;
            }
            return new MessageBuilderNotification(DEFAULT_INSTANCE);
        }
    }
}
