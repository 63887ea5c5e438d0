package unnamed;

/**
 * Another set of the small pieces Kotlin's compiled code repeats: a caught throwable as a failed
 * Result value, string concatenations, and the steps of a data class hashCode() and toString().
 */
public final class HashUtils {
    private HashUtils() {
    }

    public static Object createFailure(Throwable exception) {
        return Failures.createFailure(exception);
    }

    public static Object toFailure(Throwable exception) {
        return Failures.createFailure(exception);
    }

    public static Object wrapFailure(Throwable exception) {
        return Failures.createFailure(exception);
    }

    public static Object failure(Throwable exception) {
        return Failures.createFailure(exception);
    }

    public static Object logFailure(Throwable exception) {
        return Failures.createFailure(exception);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String joinTwo(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String joinThree(String first, String second, String third) {
        return first + second + third;
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    public static String replace(String text, String oldValue, String newValue) {
        return StringUtils.replace(text, oldValue, newValue);
    }

    /** The value when it is a string, else null. */
    public static String parseId(Object value) {
        return value instanceof String ? (String) value : null;
    }

    /** Steps of a data class hashCode(): (hash + the field's hash) * multiplier. */
    public static int hashStep(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    public static int combineInt(int value, int hash, int multiplier) {
        return hashStep(value, hash, multiplier);
    }

    public static int combine(int hash, int multiplier, boolean value) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    public static int combineHash(int hash, int multiplier, boolean value) {
        return combine(hash, multiplier, value);
    }

    public static StringBuilder builderOf(String first, String second, String third) {
        StringBuilder sb = new StringBuilder(first);
        sb.append(second);
        sb.append(third);
        return sb;
    }

    public static void appendFields(StringBuilder sb, boolean first, String label, boolean second, String nextLabel) {
        sb.append(first);
        sb.append(label);
        sb.append(second);
        sb.append(nextLabel);
    }

    /** Appends the last field and the closing text, and returns the whole string. */
    public static String appendLast(StringBuilder sb, boolean value, String end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    public static String appendAndClose(StringBuilder sb, boolean value, String end) {
        return appendLast(sb, value, end);
    }
}
