package unnamed;

/**
 * Stands in for an ML Kit telemetry log type (registered by FilePickerUtils.configure), and for the
 * position check that ListItr calls under the same name: index must lie in 0..size.
 */
public final class vi5 {
    private vi5() {
    }

    public static int checkPosition(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index (" + index + ") must be in 0.." + size);
        }
        return index;
    }
}
