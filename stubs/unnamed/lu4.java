package unnamed;

/**
 * Stands in for an ML Kit telemetry encoder (registered by FilePickerUtils.configure; its log type
 * has no fields, so it writes nothing). BertWordPieceTokenizer builds the same name as a plain
 * lock object and calls the static G before it builds a log request.
 */
public class lu4 implements DecisionEncoder {
    public static final DecisionEncoder a = new lu4();

    /** Prepares the building of a log request; the stand-in logger keeps no state to prepare. */
    public static void G() {
    }

    @Override
    public void encode(Object value, Object context) {
    }
}
