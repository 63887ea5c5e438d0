/*
 * Protobuf-lite message with a single repeated field of ProtoItem entries, registered as its own
 * default instance. dynamicMethod shifts the code down by one and returns the schema, a new
 * instance, a wrapper builder or the shared default.
 */
package unnamed;

public final class ItemListMessage extends GeneratedMessageLite {
    private static final ItemListMessage defaultInstance = new ItemListMessage();
    /**
     * Every instance begins with the shared empty list, not its own list.
     */
    private SizedList items = ProtoArrayList.EMPTY;

    static {
        GeneratedMessageLite.registerDefaultInstance(ItemListMessage.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageLite generatedMessageLite) {
        switch (i - 1) {
            case 0:
                // Reports initialized unconditionally, with no cached byte.
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                return new ProtoMessageInfo(defaultInstance, "", new Object[]{"", ProtoItem.class});
            case 3:
                return new ItemListMessage();
            case 4:
                return new MessageWrapper2(defaultInstance);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }
}
