/*
 * Defines a message type with a single list field, initially ProtoDefaults.EMPTY. A shared default
 * instance is registered with the message base class when the class loads. The base class then
 * calls dispatchMethod with an operation code to get the initialized flag, schema info, new
 * instances, builders or the default.
 */
package unnamed;

public final class ProtoSettingsA extends GeneratedMessage2 {

    private static final ProtoSettingsA DEFAULT_INSTANCE = new ProtoSettingsA();
    private FieldList fields_ = ProtoDefaults.EMPTY;

    static {
        GeneratedMessage2.registerDefaultInstance(ProtoSettingsA.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatchMethod(int i, GeneratedMessage2 protoMessage) {
        // The code is shifted down by one. For example, 4 maps to case 3 and returns a new
        // instance; 1 returns the byte 1. Codes 2 and any others return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                // The schema lists ProtoSettingsEntry as the element type of its one field.
                Object[] objArr = {"", ProtoSettingsEntry.class};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ProtoSettingsA();
            case 4:
                return new MessageBuilder2(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
