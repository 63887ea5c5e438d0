/*
 * Message class whose m method returns per-type objects selected by an operation code. The static
 * block registers the shared default instance.
 */
package unnamed;

public final class RequestMessage extends GeneratedMessage2 implements mt4 {
    private static final RequestMessage DEFAULT_INSTANCE;
    private int bitField0_;
    /**
     * Defaults to -1 rather than 0.
     */
    private int index_ = -1;

    static {
        RequestMessage requestMessage = new RequestMessage();
        DEFAULT_INSTANCE = requestMessage;
        GeneratedMessage2.h(RequestMessage.class, requestMessage);
    }

    @Override
    public final Object m(int i, GeneratedMessage2 generatedMessage2) {
        // i minus one picks the case. Case 0 returns 1 as a byte, case 3 a new empty message, case
        // 4 a ProtoWrapper2 with code 17 over the default instance, and case 5 the default
        // instance itself. Case 1 and unknown codes return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new uu4(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3:
                return new RequestMessage();
            case 4:
                return new ProtoWrapper2(17, DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
