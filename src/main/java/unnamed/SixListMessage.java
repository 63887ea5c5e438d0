package unnamed;

public final class SixListMessage extends ProtoLiteMessage {
    private static final SixListMessage DEFAULT_INSTANCE = new SixListMessage();
    private FieldSet2 first;
    private FieldSet2 second;
    private FieldSet2 third;
    private FieldSet2 fourth;
    private FieldSet2 fifth;
    private FieldSet2 sixth;

    public SixListMessage() {
        FieldSet2 empty = ProtoDefaults.EMPTY;
        this.first = empty;
        this.second = empty;
        this.third = empty;
        this.fourth = empty;
        this.fifth = empty;
        this.sixth = empty;
    }

    static {
        ProtoLiteMessage.registerDefaultInstance(SixListMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, ProtoLiteMessage arg) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new LiteMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", ""});
            case 3:
                return new SixListMessage();
            case 4:
                return new MessageBuilderNotification(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
