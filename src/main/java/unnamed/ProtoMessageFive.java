package unnamed;

public final class ProtoMessageFive extends BaseMessage {
    private static final ProtoMessageFive DEFAULT_INSTANCE = new ProtoMessageFive();
    private ScreenHeader header;
    private SizedList labels;
    private long timeMillis;
    private float scaleX;
    private float scaleY;
    private long startMillis;
    private long endMillis;
    private int bitField0;
    private float pivotX;
    private float pivotY;
    private float rotation;
    private RectMessage bounds;
    private SizedList tags;
    private SizedList extras;
    private byte memoizedIsInitialized = 2;

    private float confidence;

    public ProtoMessageFive() {
        SizedList empty = ProtoLists.EMPTY;
        this.labels = empty;
        this.tags = empty;
        this.extras = empty;
    }

    static {
        ProtoLiteMessage.registerDefaultInstance(ProtoMessageFive.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, ProtoLiteMessage arg) {
        switch (method - 1) {
            case 0:
                return this.memoizedIsInitialized;
            case 2:
                return new LiteMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ProtoMessageTwo.class, "", "", "", "", "", ProtoMessageOne.class, "", ProtoMessageThree.class, "", "", "", "", "", ""});
            case 3:
                return new ProtoMessageFive();
            case 4:
                return new ProtoMessageFiveBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoizedIsInitialized = arg == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
