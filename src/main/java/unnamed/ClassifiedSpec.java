package unnamed;

public final class ClassifiedSpec extends GeneratedMessageLite {
    private static final ClassifiedSpec defaultInstance = new ClassifiedSpec();
    private Object payload;
    private int bitField0 = 0;

    static {
        GeneratedMessageLite.registerDefault(ClassifiedSpec.class, defaultInstance);
    }

    @Override
    public final Object newMessageInstance(int method, GeneratedMessageLite arg) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objArr = {"", "", EventPayload.class, TimestampedEvent.class};
                return new ProtoMessageInfo(ClassifiedSpec.defaultInstance, "", objArr);
            case 3:
                return new ClassifiedSpec();
            case 4:
                return new MessageBuilder(ClassifiedSpec.defaultInstance);
            case 5:
                return ClassifiedSpec.defaultInstance;
            default:
                return null;
        }
    }
}
