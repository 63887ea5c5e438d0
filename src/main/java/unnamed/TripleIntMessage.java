/*
 * Message type with three int fields, whose default instance is registered with the base type when
 * the class loads; i answers operation codes with schema info, a fresh instance, a builder wrapper
 * or that default.
 */
package unnamed;

public final class TripleIntMessage extends n94 {
    // Read and written reflectively by the message schema.
    private int primary;
    private int secondary;
    private int tertiary;

    @Override
    public final Object i(int methodToInvoke, n94 obj) {
        // Codes are one-based: 1 returns the byte 1, 3 the schema with three field entries, 4 a
        // new instance, 5 a builder, 6 the default; 2 and any other value give null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new TripleIntMessage();
            case 4:
                return new MessageWrapper2(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    /**
     * Declared above the static block, so it is non-null when registered.
     */
    private static final TripleIntMessage DEFAULT_INSTANCE = new TripleIntMessage();

    static {
        n94.d(TripleIntMessage.class, DEFAULT_INSTANCE);
    }
}
