/*
 * Protobuf-lite message holding a count, a weight, a title, a kind and two repeated lists. A
 * default instance is registered at class load and is what the dispatch method i hands back or
 * builds from.
 */
package unnamed;

public final class ConfigMessage4 extends GeneratedMessageLite {
    private static final ConfigMessage4 defaultInstance = new ConfigMessage4();
    private int count_;
    private float weight_;
    private String title_ = "";
    /**
     * Kind starts at -1 rather than 0.
     */
    private int kind_ = -1;
    private ProtobufList items_ = ProtobufArrayList.EMPTY_LIST;
    /**
     * Starts as the same shared empty list as items_.
     */
    private ProtobufList pending_ = items_;

    static {
        GeneratedMessageLite.registerDefaultInstance(ConfigMessage4.class, defaultInstance);
    }

    @Override
    public final Object i(int operation, GeneratedMessageLite message) {
        // Operation codes are shifted down by one: 1 returns the initialized marker byte 1, 3 the
        // message info built on the default instance, 4 a new empty message, 5 a builder and 6 the
        // default instance; 2 and any other code return null.
        int method = operation - 1;
        if (method == 0) {
            return (byte) 1;
        }
        if (method == 2) {
            Object[] objArr = {"", "", "", "", "", ""};
            return new RawMessageInfo(defaultInstance, "", objArr);
        }
        if (method == 3) {
            return new ConfigMessage4();
        }
        if (method == 4) {
            return new LiteBuilder(defaultInstance);
        }
        if (method != 5) {
            return null;
        }
        return defaultInstance;
    }
}
