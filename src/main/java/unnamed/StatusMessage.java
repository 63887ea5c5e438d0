/*
 * Message type with a title and three int fields, answering numbered requests through m.
 */
package unnamed;

public final class StatusMessage extends GeneratedMessage2 implements mt4 {

    private static final StatusMessage DEFAULT_INSTANCE;

    private int code;
    private int count;
    private int level;
    private String title;

    static {
        StatusMessage instance = new StatusMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedMessage2.h(StatusMessage.class, instance);
    }

    public StatusMessage() {
        // title starts empty rather than null.
        this.title = "";
    }

    @Override
    public final Object m(int methodToInvoke, GeneratedMessage2 arg) {
        // Requests count from 1: 1 gives byte 1, 3 a uu4 over the default instance, 4 a new
        // StatusMessage, 5 a ProtoWrapperImpl, 6 the default; any other gives null. E.g. 3 becomes
        // index 2.
        int methodIndex = methodToInvoke - 1;
        if (methodIndex == 0) {
            return (byte) 1;
        }
        if (methodIndex != 2) {
            if (methodIndex != 3) {
                if (methodIndex != 4) {
                    return methodIndex != 5 ? null : DEFAULT_INSTANCE;
                } else {
                    return new ProtoWrapperImpl(DEFAULT_INSTANCE);
                }
            } else {
                return new StatusMessage();
            }
        } else {
            Object[] os = {"", "", "", FieldEnumArg.ENUM_VALUE, ""};
            return new uu4(DEFAULT_INSTANCE, "", os);
        }
    }
}
