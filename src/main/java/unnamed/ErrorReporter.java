package unnamed;

/**
 * Another set of the small pieces Kotlin's compiled code repeats, as the shrinker gathered them: a
 * caught throwable as a failed Result value, null-safe equality, a string concatenation, and the
 * steps of a data class hashCode() and toString().
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static Object report(Throwable exception) {
        return Failures.createFailure(exception);
    }

    public static boolean equal(Object first, Object second) {
        return Equality.areEqual(first, second);
    }

    public static String concatenate(String first, String second, String third) {
        return first + second + third;
    }

    /** A step of a data class hashCode(): (hash + the value's hash) * multiplier. */
    public static int combine(int hash, int multiplier, Object value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    public static StringBuilder begin(String first, String second, String third, String fourth, String fifth) {
        StringBuilder sb = new StringBuilder(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
        sb.append(fifth);
        return sb;
    }
}
