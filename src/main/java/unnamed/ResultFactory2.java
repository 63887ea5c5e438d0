package unnamed;

/** A caught throwable as a failed Result value, and string concatenations of messages. */
public final class ResultFactory2 {
    private ResultFactory2() {
    }

    public static Object createFailure(Throwable exception) {
        return Failures.createFailure(exception);
    }

    public static Object failure(Throwable exception) {
        return Failures.createFailure(exception);
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String concat(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    /** The number between the two texts. */
    public static String f(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** Appends the number and the closing text, and returns the whole string. */
    public static String appendAndBuild(StringBuilder sb, long value, String end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }
}
