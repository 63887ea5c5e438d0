package unnamed;

/** Null-safe equality and the lateinit-property check, under a third set of callers' names. */
public final class CoreChecks {
    private CoreChecks() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Equality.areEqual(first, second);
    }

    public static void uninitialized(String propertyName) {
        Equality.throwUninitialized(propertyName);
    }
}
