package unnamed;

/**
 * Helper checking functions. Throw a [IllegalArgumentException]
 * if check fails.
 */
public abstract class Checks {

    /**
     * Zero passes; only a negative value throws, with name and value in the message.
     */
    public static void checkNonNegative(int value, String name) {
        boolean condition = value >= 0;
        if (!condition) {
            String message = name + " cannot be negative but was: " + value;
            throw new IllegalArgumentException(message);
        }
    }

    public static boolean areEqual(Object first, Object second) {
        return Equality.areEqual(first, second);
    }

    public static void uninitialized(String propertyName) {
        Equality.throwUninitialized(propertyName);
    }

    public static void throwUninitialized(String propertyName) {
        Equality.throwUninitialized(propertyName);
    }

    /** Fails with the message when the value is null; returns the value. */
    public static Object requireNonNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
