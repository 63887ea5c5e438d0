package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;

/**
 * Small pieces that Kotlin's compiled code repeats everywhere and the shrinker gathered in one
 * class: a Result failure made from a caught throwable, the throws of check()/require()/error(), the
 * string concatenations of messages and toString(), and the steps of a data class hashCode().
 */
public final class Failures {
    private Failures() {
    }

    // A caught throwable as a failed Result value (runCatching).

    public static Object createFailure(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    public static Object failureOf(Throwable exception) {
        return createFailure(exception);
    }

    public static Object create(Throwable exception) {
        return createFailure(exception);
    }

    public static Object of(Throwable exception) {
        return createFailure(exception);
    }

    public static Object toFailure(Throwable exception) {
        return createFailure(exception);
    }

    public static Object fromThrowable(Throwable exception) {
        return createFailure(exception);
    }

    public static Object failure(Throwable exception) {
        return createFailure(exception);
    }

    public static Object wrap(Throwable exception) {
        return createFailure(exception);
    }

    public static Object record(Throwable exception) {
        return createFailure(exception);
    }

    public static Object recordFailure(Throwable exception) {
        return createFailure(exception);
    }

    public static Object ignore(Throwable exception) {
        return createFailure(exception);
    }

    public static Object capture(Throwable exception) {
        return createFailure(exception);
    }

    public static Object report(Throwable exception) {
        return createFailure(exception);
    }

    public static Object logFailure(Throwable exception) {
        return createFailure(exception);
    }

    public static Object B(Throwable exception) {
        return createFailure(exception);
    }

    // The throws of check(), checkNotNull(), require() and error(); they never return.

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail() {
        throw new IllegalStateException("Check failed.");
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void required(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /** The session or draft moved on since the caller read it. */
    public static void stale() {
        throw new IllegalStateException("stale");
    }

    /** What is stored no longer matches what the caller based its change on. */
    public static void conflict() {
        throw new IllegalStateException("conflict");
    }

    public static void noWhenBranch() {
        throw new NoWhenBranchMatchedException();
    }

    public static void unreachable() {
        throw new NoWhenBranchMatchedException();
    }

    // String concatenation.

    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String concatFour(String first, Object second, String third, String fourth) {
        return first + second + third + fourth;
    }

    public static String concat2(String first, String second) {
        return first + second;
    }

    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatPath(String first, String second) {
        return first + second;
    }

    public static String appendSuffix(String first, String second) {
        return first + second;
    }

    public static String describe(String first, String second) {
        return first + second;
    }

    public static String describe(String first, String second, String third) {
        return first + second + third;
    }

    public static String format(String first, String second, String third) {
        return first + second + third;
    }

    public static String joinParts(String first, String second, String third) {
        return first + second + third;
    }

    public static String joinWith(String first, String second, String third) {
        return first + second + third;
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    public static String D(String first, String second, String third) {
        return first + second + third;
    }

    public static String j(String first, String second, String third) {
        return first + second + third;
    }

    /** The prefix followed by the number: {@code concat(7, "bad frame length ")} is "bad frame length 7". */
    public static String concat(int value, String prefix) {
        return prefix + value;
    }

    public static String message(int value, String prefix) {
        return prefix + value;
    }

    public static String withValue(int value, String prefix) {
        return prefix + value;
    }

    public static String withIndex(int value, String prefix) {
        return prefix + value;
    }

    public static String joinCode(int value, String prefix) {
        return prefix + value;
    }

    public static String prefixed(int value, String prefix) {
        return prefix + value;
    }

    public static String threadName(int value, String prefix) {
        return prefix + value;
    }

    public static String indexedName(int value, String prefix) {
        return prefix + value;
    }

    public static String label(int value, String prefix) {
        return prefix + value;
    }

    /** The number between the two texts: {@code wrap(3, "[", "]")} is "[3]". */
    public static String wrap(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    public static String format(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** {@code indexMessage("Index:", 4, 2, ", Size:")} is "Index:4, Size:2". */
    public static String indexMessage(String first, int value, int second, String between) {
        return first + value + between + second;
    }

    public static String formatRangeMessage(String first, int value, int second, String between) {
        return first + value + between + second;
    }

    public static String format(String first, int value, int second, String between) {
        return first + value + between + second;
    }

    // StringBuilder steps of a data class toString().

    public static StringBuilder builder(String first, String second, String third) {
        StringBuilder sb = new StringBuilder(first);
        sb.append(second);
        sb.append(third);
        return sb;
    }

    public static StringBuilder builderOf(String first, long value, String second) {
        StringBuilder sb = new StringBuilder(first);
        sb.append(value);
        sb.append(second);
        return sb;
    }

    public static StringBuilder builderOf(int value, String first, String second, String third, String fourth) {
        StringBuilder sb = new StringBuilder(first);
        sb.append(value);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
        return sb;
    }

    public static StringBuilder startBuilder(int value, String first, String second, String third, String fourth) {
        return builderOf(value, first, second, third, fourth);
    }

    public static void appendFields(StringBuilder sb, boolean first, String label, boolean second, String nextLabel) {
        sb.append(first);
        sb.append(label);
        sb.append(second);
        sb.append(nextLabel);
    }

    /** Appends the last field and the closing text, and returns the whole string. */
    public static String appendValue(StringBuilder sb, boolean value, String end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    public static String o(StringBuilder sb, boolean value, String end) {
        return appendValue(sb, value, end);
    }

    public static String concat4(Object first, Object second, Object third, Object fourth) {
        return concat(first, second, third, fourth);
    }

    public static String concatThree(Object first, Object second, Object third) {
        return concat(first, second, third);
    }

    public static String concatFive(Object first, Object second, Object third, Object fourth, Object fifth) {
        return concat(first, second, third, fourth, fifth);
    }

    public static StringBuilder buildIndexed(int value, String first, String second, String third, String fourth) {
        return builderOf(value, first, second, third, fourth);
    }

    public static StringBuilder startBuilder(String first, long value, String second) {
        return builderOf(first, value, second);
    }

    public static String concatWithLong(StringBuilder sb, long value, String end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    public static String finishString(StringBuilder sb, boolean value, String end) {
        return appendValue(sb, value, end);
    }

    public static String appendBoolean(StringBuilder sb, boolean value, String end) {
        return appendValue(sb, value, end);
    }

    public static String appendTail(StringBuilder sb, long value, String end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    // Steps of a data class hashCode(): (hash + field's hash) * multiplier.

    public static int hashBoolean(int hash, int multiplier, boolean value) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    public static int mixBoolean(int hash, int multiplier, boolean value) {
        return hashBoolean(hash, multiplier, value);
    }

    public static int combine(int hash, int multiplier, boolean value) {
        return hashBoolean(hash, multiplier, value);
    }

    public static int combineFlag(int hash, int multiplier, boolean value) {
        return hashBoolean(hash, multiplier, value);
    }

    public static int addHash(int hash, int multiplier, boolean value) {
        return hashBoolean(hash, multiplier, value);
    }

    public static int hashStep(int hash, int multiplier, boolean value) {
        return hashBoolean(hash, multiplier, value);
    }

    public static int combineBoolean(int hash, int multiplier, boolean value) {
        return hashBoolean(hash, multiplier, value);
    }

    public static int mixInt(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    public static int mixHash(int value, int hash, int multiplier) {
        return mixInt(value, hash, multiplier);
    }

    public static int combineHash(int value, int hash, int multiplier) {
        return mixInt(value, hash, multiplier);
    }

    public static int hashInt(int value, int hash, int multiplier) {
        return mixInt(value, hash, multiplier);
    }

    public static int addHash(int value, int hash, int multiplier) {
        return mixInt(value, hash, multiplier);
    }

    // Digests.

    /** SHA-256 of the text's UTF-8 bytes, as lower-case hex. */
    public static String sha256(String text) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static String fingerprint(String text) {
        return sha256(text);
    }
}
