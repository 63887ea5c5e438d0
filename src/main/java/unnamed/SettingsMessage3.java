/*
 * Lite protobuf message type whose default instance is registered with LiteMessage when the class
 * loads; dynamicMethod answers the runtime's requests by a numeric id.
 */
package unnamed;

public final class SettingsMessage3 extends LiteMessage {
    private static final SettingsMessage3 DEFAULT_INSTANCE = new SettingsMessage3();
    private int count;
    private int flags;
    private ProtoList items = ProtoLists.EMPTY;
    private String label = "";
    private int limit;
    /**
     * Starts at 2 and is overwritten with 0 or 1 by the fall-through case of dynamicMethod.
     */
    private byte memoizedIsInitialized = 2;
    private ConfigMessage nestedField;

    static {
        LiteMessage.registerDefaultInstance(SettingsMessage3.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, LiteMessage liteMessage) {
        // Ids are shifted down by one. i=1 returns the flag, 3 the message info, 4 a new instance,
        // 5 a ProtoWrapper5 and 6 the default instance. Any other i, such as 2, stores 0 in the
        // flag for a null argument and 1 otherwise, then returns null.
        int methodId = i - 1;
        if (methodId == 0) {
            return Byte.valueOf(this.memoizedIsInitialized);
        }
        if (methodId != 2) {
            if (methodId == 3) {
                return new SettingsMessage3();
            }
            if (methodId != 4) {
                if (methodId != 5) {
                    this.memoizedIsInitialized = liteMessage == null ? (byte) 0 : 1;
                    return null;
                }
                return DEFAULT_INSTANCE;
            }
            return new ProtoWrapper5(DEFAULT_INSTANCE);
        }
        return new ProtoMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ProtoInfo.VERIFIER});
    }
}
