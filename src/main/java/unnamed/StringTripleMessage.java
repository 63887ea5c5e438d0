/*
 * Lite protobuf message with two string fields that default to empty, plus a presence bitfield.
 * invokeMethod serves runtime requests by code minus one and uses ProtoWrapper3 as its builder.
 * The static block registers the single default instance.
 */
package unnamed;

public final class StringTripleMessage extends GeneratedMessageLite {
    private static final StringTripleMessage DEFAULT_INSTANCE;
    private int bitField0;
    private String name = "";
    private String value = "";

    @Override
    public final Object invokeMethod(int methodCode, GeneratedMessageLite arg) {
        switch (methodCode - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new StringTripleMessage();
            case 4:
                return new ProtoWrapper3(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        StringTripleMessage instance = new StringTripleMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.d(StringTripleMessage.class, instance);
    }
}
