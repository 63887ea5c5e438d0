package unnamed;

public final class ProtoMessageFour extends ProtoLiteMessage {
    private static final ProtoMessageFour DEFAULT_INSTANCE = new ProtoMessageFour();
    private FieldSet2 first;
    private FieldSet2 second;
    private FieldSet2 third;
    private FieldSet2 fourth;
    private FieldSet2 fifth;
    private FieldSet2 sixth;

    public ProtoMessageFour() {
        FieldSet2 empty = ProtoDefaults.EMPTY;
        this.first = empty;
        this.second = empty;
        this.third = empty;
        this.fourth = empty;
        this.fifth = empty;
        this.sixth = empty;
    }

    static {
        ProtoLiteMessage.registerDefaultInstance(ProtoMessageFour.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, ProtoLiteMessage arg) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new LiteMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", ""});
            case 3:
                return new ProtoMessageFour();
            case 4:
                return new MessageBuilderNotification(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
