/*
 * Lite protobuf message holding a boolean flag and a string label that defaults to empty, with
 * method codes handled by dispatch.
 */
package unnamed;

public final class FlagMessage extends GeneratedMessageLite {
    private static final FlagMessage DEFAULT_INSTANCE;
    private boolean enabled_;
    private String label_ = "";

    @Override
    public final Object dispatch(int i, GeneratedMessageLite generatedMessageLite) {
        // Code 1 returns byte 1, code 3 the message info, code 4 a fresh instance, codes 5 and 6
        // work from the shared default, and any other code gives null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objArr = {"", ""};
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new FlagMessage();
            case 4:
                return new DelegatingSource(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        FlagMessage flagMessage = new FlagMessage();
        DEFAULT_INSTANCE = flagMessage;
        GeneratedMessageLite.registerDefaultInstance(FlagMessage.class, flagMessage);
    }
}
