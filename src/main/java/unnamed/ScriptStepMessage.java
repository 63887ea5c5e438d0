/*
 * Message type with two string fields, both defaulting to "", and a default instance registered
 * once when the class loads.
 */
package unnamed;

public final class ScriptStepMessage
extends LiteMessage {
    private static final ScriptStepMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private String value_ = "";
    private String label_ = "";

    static {
        ScriptStepMessage scriptStepMessage;
        DEFAULT_INSTANCE = scriptStepMessage = new ScriptStepMessage();
        // Registration happens in the static block, so it runs before any dispatch call on this
        // class.
        LiteMessage.registerDefaultInstance(ScriptStepMessage.class, scriptStepMessage);
    }

    @Override
    public final Object dispatch(int methodToInvoke, LiteMessage message) {
        // Each selector returns one kind of object: 1 a byte flag, 3 the message layout, 4 a fresh
        // instance, 5 a wrapper around the default instance, and 6 the default instance itself;
        // any other value yields null.
        switch (methodToInvoke) {
            case 1: {
                return (byte)1;
            }
            case 3: {
                Object[] stringArray = new Object[]{"", "", ""};
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", stringArray);
            }
            case 4: {
                return new ScriptStepMessage();
            }
            case 5: {
                return new ProtoWrapper5(DEFAULT_INSTANCE);
            }
            case 6: {
                return DEFAULT_INSTANCE;
            }
        }
        return null;
    }
}
