package unnamed;

/**
 * Stands in for an ML Kit telemetry log type (registered by DshHelper.configure and
 * FilePickerUtils.configure), and for the state and argument checks that SimpleDecoder calls under the same
 * name: f fails with IllegalStateException, a with IllegalArgumentException, when the condition is false.
 */
public final class bj4 {
    private bj4() {
    }

    public static void f(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void a(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
