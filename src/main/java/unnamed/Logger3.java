package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.NoSuchElementException;
import kotlin.NoWhenBranchMatchedException;

/**
 * The throws that Kotlin's compiled code and its libraries repeat (require, check, error, an
 * exhausted iterator, a when without a matching branch), gathered by the shrinker in one class.
 * None of them returns; the callers' {@code return null} after a call is never reached.
 */
public final class Logger3 {
    private Logger3() {
    }

    // A broken requirement on an argument.

    public static void invalidArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failRequirement(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void reject(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void warn(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void log(String message) {
        throw new IllegalArgumentException(message);
    }

    // A broken check on state.

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void error(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void warning(String message) {
        throw new IllegalStateException(message);
    }

    public static void report(String message) {
        throw new IllegalStateException(message);
    }

    public static void reportFailure(String message) {
        throw new IllegalStateException(message);
    }

    public static void reportUnsupported(String message) {
        throw new IllegalStateException(message);
    }

    public static void logWarning(String message) {
        throw new IllegalStateException(message);
    }

    public static void failCapacity(String message) {
        throw new IllegalStateException(message);
    }

    public static void logError(String message) {
        throw new RuntimeException(message);
    }

    public static void logError(String message, Exception cause) {
        throw new RuntimeException(message, cause);
    }

    public static void error(String message, Exception cause) {
        throw new RuntimeException(message, cause);
    }

    // An I/O failure where no checked exception may pass.

    public static void log(IOException cause) {
        throw new UncheckedIOException(cause);
    }

    public static void report(IOException cause) {
        throw new UncheckedIOException(cause);
    }

    // An exhausted iterator.

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void failNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void warnEmpty() {
        throw new NoSuchElementException();
    }

    public static void fail() {
        throw new NoSuchElementException();
    }

    // A when or switch that no branch matched.

    public static void unreachable() {
        throw new NoWhenBranchMatchedException();
    }

    public static void noBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }

    public static void noWhenBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }

    public static void throwNoWhenBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }

    public static void unexpected() {
        throw new NoWhenBranchMatchedException();
    }

    public static void unexpectedCase() {
        throw new NoWhenBranchMatchedException();
    }

    public static void unexpectedBranch() {
        throw new NoWhenBranchMatchedException();
    }

    public static void logUnreachable() {
        throw new NoWhenBranchMatchedException();
    }

    public static void logUnexpected() {
        throw new NoWhenBranchMatchedException();
    }

    public static void logFailure() {
        throw new NoWhenBranchMatchedException();
    }

    public static void e() {
        throw new NoWhenBranchMatchedException();
    }

    public static void error() {
        throw new NoWhenBranchMatchedException();
    }

    // A listener of an unexpected type.

    public static void flush() {
        throw new ClassCastException();
    }

    public static void failUnexpected() {
        throw new ClassCastException();
    }
}
