package unnamed;

import kotlin.UninitializedPropertyAccessException;

/** Null-safe equality and the lateinit-property check, as Kotlin's compiled code calls them. */
public final class Equality {
    private Equality() {
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static boolean equal(Object first, Object second) {
        return areEqual(first, second);
    }

    public static boolean a(Object first, Object second) {
        return areEqual(first, second);
    }

    public static boolean same(Object first, Object second) {
        return areEqual(first, second);
    }

    public static boolean areSame(Object first, Object second) {
        return areEqual(first, second);
    }

    /** Drops the frames of the given helper class from the top of the throwable's stack trace. */
    public static <T extends Throwable> T trimStackTrace(T throwable, String className) {
        return Objects2.sanitizeStackTrace(throwable, className);
    }

    /** Thrown where a lateinit property is read before it was set. */
    public static void throwUninitialized(String propertyName) {
        throw new UninitializedPropertyAccessException(
                "lateinit property " + propertyName + " has not been initialized");
    }

    public static void throwUninitializedProperty(String propertyName) {
        throwUninitialized(propertyName);
    }

    public static void uninitializedPropertyAccess(String propertyName) {
        throwUninitialized(propertyName);
    }

    public static void requireNonNullParam(String propertyName) {
        throwUninitialized(propertyName);
    }

    public static void require(String propertyName) {
        throwUninitialized(propertyName);
    }

    public static void checkNotNull(String propertyName) {
        throwUninitialized(propertyName);
    }

    public static void c(String propertyName) {
        throwUninitialized(propertyName);
    }
}
