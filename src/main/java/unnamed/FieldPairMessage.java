/*
 * Message type with two list fields; one default instance is registered when the class loads.
 */
package unnamed;

public final class FieldPairMessage extends GeneratedMessage2 {
    private static final FieldPairMessage DEFAULT_INSTANCE;
    private FieldList primary_ = FieldArrayList.EMPTY;
    /**
     * Both lists start as the same FieldArrayList.EMPTY object.
     */
    private FieldList secondary_ = primary_;

    static {
        FieldPairMessage shareStartParams = new FieldPairMessage();
        DEFAULT_INSTANCE = shareStartParams;
        registerDefaultInstance(FieldPairMessage.class, shareStartParams);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessage2 obj2) {
        // The selector is shifted down by one: 1 returns the byte 1, 3 message info built from the
        // default instance and the PrimaryEntry and SecondaryEntry classes, 4 a new instance, 5 a
        // builder over the default instance, 6 the default instance itself, and 2 or any other
        // value null.
        int i2 = i - 1;
        FieldPairMessage shareStartParams = DEFAULT_INSTANCE;
        switch (i2) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objectArray = {"", PrimaryEntry.class, "", SecondaryEntry.class};
                return new RawMessageInfo(shareStartParams, "", objectArray);
            case 3:
                return new FieldPairMessage();
            case 4:
                return new ProtoMessageBuilder(shareStartParams);
            case 5:
                return shareStartParams;
            default:
                return null;
        }
    }
}
