package unnamed;

/**
 * Stands in for an ML Kit telemetry encoder (registered by FilePickerUtils.configure; its log type
 * has no fields, so it writes nothing). BertWordPieceTokenizer builds the same name from a
 * request (the log model it encodes, under the encoder et4.g0 registers for this class).
 */
public class zl4 implements DecisionEncoder {
    public static final DecisionEncoder a = new zl4();

    /** The request this log model was made from; null for the encoder. */
    public final i request;

    public zl4() {
        this.request = null;
    }

    public zl4(i request) {
        this.request = request;
    }

    @Override
    public void encode(Object value, Object context) {
    }
}
