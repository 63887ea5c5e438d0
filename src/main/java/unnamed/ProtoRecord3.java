/*
 * A message type whose single default instance is registered with n94 at class load. i answers
 * requests by numeric code, returning an initialized marker, schema info, a new instance, a
 * DelegatingSource or the default instance.
 */
package unnamed;

public final class ProtoRecord3 extends n94 {
    private static final ProtoRecord3 DEFAULT_INSTANCE;
    // Field names are resolved reflectively by the message schema.
    private int zbd;
    private int zbf;
    private SizedList zbe;

    static {
        ProtoRecord3 defaultInstance = new ProtoRecord3();
        DEFAULT_INSTANCE = defaultInstance;
        n94.d(ProtoRecord3.class, defaultInstance);
    }

    public ProtoRecord3() {
        // The repeated field starts as the shared ProtoArrayList.EMPTY.
        this.zbe = ProtoArrayList.EMPTY;
    }

    @Override
    public final Object i(int method, n94 arg1) {
        // Codes are shifted by one. For example, code 4 lands on case 3 and returns a new
        // ProtoRecord3, while code 2 and any code outside 1 to 6 return null.
        switch (method - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                return new ProtoMessageInfo(ProtoRecord3.DEFAULT_INSTANCE, "", new Object[]{"", "", MetricsMessage.class, ""});
            case 3:
                return new ProtoRecord3();
            case 4:
                return new DelegatingSource(ProtoRecord3.DEFAULT_INSTANCE);
            case 5:
                return ProtoRecord3.DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
