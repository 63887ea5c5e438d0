package unnamed;

/**
 * A key compared by its string value (a camera id, a channel name).
 */
public final class MatchKey {
    public final String value;

    public MatchKey(String value) {
        value.getClass();
        this.value = value;
    }

    public static String asString(String value) {
        return "CameraId-" + value;
    }

    public static String describe(String value) {
        return asString(value);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MatchKey && value.equals(((MatchKey) other).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return asString(value);
    }
}
