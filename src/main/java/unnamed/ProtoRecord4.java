/*
 * Lite message whose dispatch answers runtime requests by index: the initialization flag, schema
 * info, a new instance, a builder or the shared default.
 */
package unnamed;

public final class ProtoRecord4 extends BaseMessage {
    private static final ProtoRecord4 DEFAULT_INSTANCE = new ProtoRecord4();
    private int bitField;
    private long sequence;
    private SettingsMessage8 header;
    private ProtoBody body;
    /**
     * Starts at 2, a value that dispatch itself never writes.
     */
    private byte memoizedInit = 2;
    private SizedList entries = ProtoArrayList.EMPTY;

    static {
        LiteMessage.registerDefault(ProtoRecord4.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dispatch(int methodToInvoke, LiteMessage arg1) {
        // Index is methodToInvoke minus one. So 1 reads the flag, 3 to 6 give schema, instance,
        // builder and default, and any other value, including 2, stores 1 or 0 depending on
        // whether arg1 is non-null.
        switch (methodToInvoke - 1) {
            case 0:
                return this.memoizedInit;
            case 2:
                return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", MetricsMessage.class, ""});
            case 3:
                return new ProtoRecord4();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoizedInit = arg1 == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
