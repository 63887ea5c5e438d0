package unnamed;

/** Null-safe equality and the lateinit-property check, under the names a second set of callers uses. */
public final class Objects2 {
    private Objects2() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Equality.areEqual(first, second);
    }

    public static boolean equal(Object first, Object second) {
        return Equality.areEqual(first, second);
    }

    public static boolean equalsSafe(Object first, Object second) {
        return Equality.areEqual(first, second);
    }

    public static boolean equals(Object first, Object second) {
        return Equality.areEqual(first, second);
    }

    public static boolean matches(Object first, Object second) {
        return Equality.areEqual(first, second);
    }

    public static boolean a(Object first, Object second) {
        return Equality.areEqual(first, second);
    }

    public static void throwUninitialized(String propertyName) {
        Equality.throwUninitialized(propertyName);
    }

    public static void throwUninitializedProperty(String propertyName) {
        Equality.throwUninitialized(propertyName);
    }

    public static void missing(String propertyName) {
        Equality.throwUninitialized(propertyName);
    }

    public static void requireNonNull(String propertyName) {
        Equality.throwUninitialized(propertyName);
    }

    public static void requireAvailable(String propertyName) {
        Equality.throwUninitialized(propertyName);
    }

    public static void fail(String propertyName) {
        Equality.throwUninitialized(propertyName);
    }

    /** Drops the frames of the given helper class from the top of the throwable's stack trace. */
    public static <T extends Throwable> T sanitizeStackTrace(T throwable, String className) {
        StackTraceElement[] trace = throwable.getStackTrace();
        int first = 0;
        for (int i = 0; i < trace.length; i++) {
            if (className.equals(trace[i].getClassName())) {
                first = i + 1;
            }
        }
        throwable.setStackTrace(java.util.Arrays.copyOfRange(trace, first, trace.length));
        return throwable;
    }
}
