/*
 * Message class whose single default instance is created and passed to n94.d during class
 * initialization; newBuilder starts from that instance, and i answers numbered requests with new
 * objects or descriptors.
 */
package unnamed;

public final class ProtoRequestMessage extends n94 {
    private static final ProtoRequestMessage DEFAULT_INSTANCE;
    private boolean zbh;
    private boolean zbi;
    private boolean zbn;
    private boolean zbo;
    private FrozenLinkedMap zbd = FrozenLinkedMap.EMPTY;
    private String zbe = "";
    private String zbf = "";
    private String zbg = "";
    private String zbj = "";
    private String zbk = "";
    private String zbl = "";
    private SizedList zbm = ProtoArrayList.EMPTY;
    private String zbp = "";
    /**
     * Field initializers run in declaration order, so zbq starts as the same empty list object as
     * zbm.
     */
    private SizedList zbq = this.zbm;

    static {
        ProtoRequestMessage defaultInstance = new ProtoRequestMessage();
        DEFAULT_INSTANCE = defaultInstance;
        n94.d(ProtoRequestMessage.class, defaultInstance);
    }

    public static GeneratedMessageBuilder newBuilder() {
        return (GeneratedMessageBuilder) DEFAULT_INSTANCE.k();
    }

    public static void setTitle(ProtoRequestMessage protoRequestMessage, String str) {
        protoRequestMessage.zbe = str;
    }

    @Override
    public final Object i(int i, n94 other) {
        // Requests map by i as follows: 1 returns byte 1, 3 a ProtoMessageInfo field layout, 4 a
        // new empty message, 5 a new builder on the default instance, and 6 the default instance;
        // 2 and any other value return null.
        int method = i - 1;
        if (method != 0) {
            if (method != 2) {
                if (method != 3) {
                    if (method != 4) {
                        if (method != 5) {
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new GeneratedMessageBuilder(DEFAULT_INSTANCE);
                }
                return new ProtoRequestMessage();
            }
            Object[] objects = {"", MapEntryLiteDefaultEntryHolder.defaultEntry, "", "", "", "", "", "", "", "", "", "", "",
                    "", ""};
            return new ProtoMessageInfo(DEFAULT_INSTANCE,
                    "",
                    objects);
        }
        return (byte) 1;
    }
}
