package unnamed;

public final class RequestMessage2 extends BaseMessage {
    private static final RequestMessage2 DEFAULT_INSTANCE;
    private int bitField0;
    private int startTime;
    private int type;
    private int version;
    private byte memoizedIsInitialized = 2;
    private String id = "";
    private int endTime = 0;
    private Object payload;

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase arg2) {
        switch (method - 1) {
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 4: {
                return new RequestBuilder(DEFAULT_INSTANCE);
            }
            case 3: {
                return new RequestMessage2();
            }
            case 2: {
                Object[] v1 = new Object[]{"", "", "", "", "", "", ""};
                ProtoMessageInfo protoMessageInfo = new ProtoMessageInfo(
                        DEFAULT_INSTANCE, "", v1);
                return protoMessageInfo;
            }
            case 0: {
                return Byte.valueOf(memoizedIsInitialized);
            }
            default: {
                this.memoizedIsInitialized = arg2 == null ? (byte) 0 : (byte) 1;
                return null;
            }
        }
    }

    static {
        DEFAULT_INSTANCE = new RequestMessage2();
        GeneratedMessageBase.registerDefaultInstance(RequestMessage2.class, RequestMessage2.DEFAULT_INSTANCE);
    }
}
