/*
 * Message type with an int and a float field, whose single shared default instance is registered
 * with the base type when the class loads; the dispatch method i answers operation codes with
 * schema info, a new instance, a builder or that default.
 */
package unnamed;

public final class FloatConfig extends n94 {

    // Read and written reflectively by the message schema.
    private int count_;
    private float ratio_;

    @Override
    public final Object i(int methodToInvoke, n94 obj) {
        // Codes are shifted by one, so code 1 returns the byte 1 and codes 3 to 6 reach the later
        // cases; code 2 and any other value give null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
            case 3:
                return new FloatConfig();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    private static final FloatConfig DEFAULT_INSTANCE = new FloatConfig();

    static {
        // The default instance field is declared above this block, so it is already non-null when
        // registered.
        n94.d(FloatConfig.class, DEFAULT_INSTANCE);
    }
}
