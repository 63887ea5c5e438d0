/*
 * Lite protobuf message with four sub-message fields and a presence bitfield. invokeMethod answers
 * runtime requests by code: the initialised check, message info, a new instance, a new builder and
 * the default instance. Other codes return null. The static block creates and registers the shared
 * default instance.
 */
package unnamed;

public final class MultiFieldMessage extends GeneratedMessageLite {
    private static final MultiFieldMessage DEFAULT_INSTANCE;
    private int bitField0;
    private SettingsMessage10 header;
    private PetStateProto body;
    private MetaInfo footer;
    private MetaInfo trailer;

    @Override
    public final Object invokeMethod(int methodCode, GeneratedMessageLite arg) {
        // Case numbers are the code minus one, matching the MethodToInvoke ordinals.
        switch (methodCode - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            case 3:
                return new MultiFieldMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        MultiFieldMessage instance = new MultiFieldMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.d(MultiFieldMessage.class, instance);
    }
}
