package unnamed;

/** Reads sizes as onStateMessage writes them ("small", ..., or "custom:42.4"). */
public final class PetSizes {
    private PetSizes() {
    }

    /** The body height (dp) of a custom size, or null for the named sizes. */
    public static Float customHeight(String size) {
        if (size == null || !size.startsWith("custom:")) {
            return null;
        }
        try {
            return Float.valueOf(size.substring("custom:".length()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
