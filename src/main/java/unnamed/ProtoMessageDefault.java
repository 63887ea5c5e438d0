/*
 * Protobuf-lite message with one list field, fields_, which starts as the shared empty list; a
 * single default instance is created and registered when the class loads.
 */
package unnamed;

public final class ProtoMessageDefault extends GeneratedMessageLite {
    private static final ProtoMessageDefault DEFAULT_INSTANCE;
    private SizedList fields_;

    static {
        ProtoMessageDefault protoMessageDefault = new ProtoMessageDefault();
        DEFAULT_INSTANCE = protoMessageDefault;
        GeneratedMessageLite.registerDefaultInstance(ProtoMessageDefault.class, protoMessageDefault);
    }

    public ProtoMessageDefault() {
        this.fields_ = ProtoArrayList.EMPTY;
    }

    @Override
    public final Object dynamicMethod(int methodV, GeneratedMessageLite other) {
        // The argument minus one picks the action: 0 returns byte 1, 2 schema info listing
        // ProtoMessage5, 3 a new instance, 4 a wrapper on the default instance and 5 the default
        // itself; any other value returns null.
        int indexValue = methodV - 1;
        if (indexValue != 0) {
            if (indexValue != 2) {
                if (indexValue != 3) {
                    if (indexValue != 4) {
                        if (indexValue != 5) {
                            return null;
                        } else {
                            return DEFAULT_INSTANCE;
                        }
                    } else {
                        return new DefaultInstanceWrapper(DEFAULT_INSTANCE);
                    }
                } else {
                    return new ProtoMessageDefault();
                }
            } else {
                Object[] objectsArr = {"", ProtoMessage5.class};
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", objectsArr);
            }
        } else {
            return (byte) 1;
        }
    }
}
