/*
 * Generated protobuf-style message with an extras_ field that starts as EmptyFields.EMPTY and a
 * label_ string. Its shared default instance is created and registered when the class loads.
 */
package unnamed;

public final class ProtoSettings4 extends GeneratedMessage2 {
    private static final ProtoSettings4 DEFAULT_INSTANCE;
    private EmptyFields extras_;
    private String label_ = "";

    static {
        ProtoSettings4 protoSettings4 = new ProtoSettings4();
        DEFAULT_INSTANCE = protoSettings4;
        GeneratedMessage2.registerDefault(ProtoSettings4.class, protoSettings4);
    }

    public ProtoSettings4() {
        EmptyFields emptyFields = EmptyFields.EMPTY;
        this.extras_ = emptyFields;
    }

    @Override
    public final Object dispatch(int i, GeneratedMessage2 generatedMessage2) {
        // i is shifted by one. An i of 1 gives the byte 1, 3 the message info, 4 a new instance, 5
        // a ProtoWrapper around the default, and 6 the default itself. 2 and any other value give
        // null.
        int i2 = i - 1;
        if (i2 != 0) {
            if (i2 != 2) {
                if (i2 != 3) {
                    if (i2 != 4) {
                        if (i2 != 5) {
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new ProtoWrapper(DEFAULT_INSTANCE);
                }
                return new ProtoSettings4();
            }
            return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
        }
        return (byte) 1;
    }
}
