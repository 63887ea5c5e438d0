/*
 * Generated-style message type: dynamicMethod answers requests by number. The static block
 * registers the single default instance with GeneratedMessage2, then logs if ContainingMessage has
 * no default instance.
 */
package unnamed;

public final class ProtoMessageNotification extends GeneratedMessage2 {
    private static final ProtoMessageNotification DEFAULT_INSTANCE = new ProtoMessageNotification();
    private SubMessageThree containingType;
    private float floatValue;
    /**
     * Starts as the shared ProtoDefaults.EMPTY list.
     */
    private FieldList unknownFields = ProtoDefaults.EMPTY;
    private int bitField0;
    private boolean flagOne;
    private boolean flagTwo;
    private int intValue;

    static {
        GeneratedMessage2.registerDefaultInstance(ProtoMessageNotification.class, DEFAULT_INSTANCE);
        ContainingMessage containingTypeDefaultInstance = ContainingMessage.getDefaultInstance();
        FieldType fieldType = FieldType.DOUBLE;
        if (containingTypeDefaultInstance == null) {
            Logger3.log("Null containingTypeDefaultInstance");
        }
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessage2 arg) {
        // Request 1 returns byte 1, 3 the RawMessageInfo field table, 4 a new instance, 5 a
        // builder and 6 the default instance; request 2 and unknown requests give null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", SubMessageThree.class, "", "", "", "", "", EnumDescriptor.VERIFIER});
            case 3:
                return new ProtoMessageNotification();
            case 4:
                return new MessageBuilderNotification(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
