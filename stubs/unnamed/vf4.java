package unnamed;

/**
 * Stands in for an ML Kit telemetry log type (registered by DshHelper.configure), and for the
 * null check that BertWordPieceTokenizer calls under the same name: returns the reference, or
 * fails with NullPointerException when it is null.
 */
public final class vf4 {
    private vf4() {
    }

    public static Object a(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
