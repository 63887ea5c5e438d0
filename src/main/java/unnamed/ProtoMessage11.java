/*
 * Defines a message type with no fields of its own, registered with n94 under a single default
 * instance that i hands out.
 */
package unnamed;

public final class ProtoMessage11 extends k94 {
    private static final ProtoMessage11 DEFAULT_INSTANCE;
    private byte initialized = 2;

    static {
        ProtoMessage11 protoMessage11 = new ProtoMessage11();
        DEFAULT_INSTANCE = protoMessage11;
        n94.d(ProtoMessage11.class, protoMessage11);
    }

    @Override
    public final Object i(int method, n94 message) {
        // Method 1 reads the cached initialized byte, which starts at 2; 3 builds la4 from the
        // default instance, 4 a new instance, 5 a ju3, 6 the default; any other method, 2
        // included, records 1 or 0 depending on whether message is null.
        switch (method - 1) {
            case 0:
                return this.initialized;
            case 2:
                return new la4(DEFAULT_INSTANCE, "", null);
            case 3:
                return new ProtoMessage11();
            case 4:
                return new ju3(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.initialized = message == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
