package unnamed;

/**
 * Stands in for an ML Kit telemetry log type (registered by FilePickerUtils.configure), and for the
 * null-safe equality that WrappedValue calls under the same name.
 */
public final class mf5 {
    private mf5() {
    }

    public static boolean a(Object first, Object second) {
        return first == second || (first != null && first.equals(second));
    }
}
