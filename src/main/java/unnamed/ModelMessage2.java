/*
 * Declares a message type whose default instance is created and passed to n94.d at class load. Its
 * dispatch method maps request codes to the byte 1, message info, a new instance, a
 * GeneratedMessageBuilder or the default instance.
 */
package unnamed;

public final class ModelMessage2 extends n94 {
    private static final ModelMessage2 DEFAULT_INSTANCE;

    static {
        ModelMessage2 spec = new ModelMessage2();
        DEFAULT_INSTANCE = spec;
        n94.d(ModelMessage2.class, spec);
    }

    private int bitField0;
    private ModelConfig config;
    private int flags = 0;
    private FrozenLinkedMap mode = FrozenLinkedMap.EMPTY;
    private String label = "";
    private Object payload;
    private String description = "";
    private String identifier = "";
    private SizedList tags = ProtoArrayList.EMPTY;
    /**
     * Each initializer copies the reference in the field above it, so tags, aliases and extras all
     * start as the same empty list; reordering these lines would change that.
     */
    private SizedList aliases = tags;
    private SizedList extras = aliases;

    @Override
    public final Object dispatch(int method, n94 target) {
        // Subtracting one means code 1 gives the byte 1, 3 the info, 4 a new empty message, 5 a
        // builder and 6 the default instance, while 2 and any other code give null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // The object array mixes empty strings with four message classes and the
                // ModelEnumVerifier instance.
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "",
                        ProtoMessageC.class, "", TextPairMessage.class, EnumMessage.class, "", ModelEnumVerifier.INSTANCE, "",
                        ProtoSettings4.class, "", ""});
            case 3:
                return new ModelMessage2();
            case 4:
                return new GeneratedMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
