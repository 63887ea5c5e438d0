/*
 * Protobuf-lite message holding a count, a mode, a nested ConfigMessage5, a scale that defaults to
 * 1.0 and a threshold that defaults to 0.3. A registered default instance backs the dispatch
 * method i.
 */
package unnamed;

public final class ScaleMessage extends GeneratedMessageLite {
    private static final ScaleMessage defaultInstance = new ScaleMessage();
    private int count_;
    private int mode_;
    private ConfigMessage5 unit_;
    private double scale_ = 1.0d;
    private float threshold_ = 0.3f;

    static {
        GeneratedMessageLite.registerDefaultInstance(ScaleMessage.class, defaultInstance);
    }

    @Override
    public final Object i(int operation, GeneratedMessageLite message) {
        // Codes are shifted down by one: 1 gives the initialized byte 1, 3 message info, 4 a new
        // message, 5 a ProtoWrapper3 builder over the default instance, 6 the default instance,
        // and anything else null.
        int method = operation - 1;
        if (method == 0) {
            return (byte) 1;
        }
        if (method == 2) {
            return new RawMessageInfo(defaultInstance, "", new Object[]{"", "", "", "", ""});
        }
        if (method == 3) {
            return new ScaleMessage();
        }
        if (method == 4) {
            return new ProtoWrapper3(defaultInstance);
        }
        if (method != 5) {
            return null;
        }
        return defaultInstance;
    }
}
