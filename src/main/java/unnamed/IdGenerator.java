package unnamed;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Random ids and named threads, and another set of the pieces Kotlin's compiled code repeats in a
 * data class: the steps of hashCode() ((hash + the field's hash) * multiplier) and the
 * StringBuilder steps of toString(). Where a number comes first, it is appended after the texts
 * that label it: {@code newBuilder(7, "Key(id=", id, ", revision=")} starts "Key(id=…, revision=7".
 */
public final class IdGenerator {
    private static final SecureRandom RANDOM = new SecureRandom();

    private IdGenerator() {
    }

    // Ids and threads.

    /** A new random id (a random UUID). */
    public static String newId() {
        return UUID.randomUUID().toString();
    }

    public static String nextId() {
        return newId();
    }

    public static String generate() {
        return newId();
    }

    /** A new time-ordered UUID (version 7): the current time in milliseconds, then random bits. */
    public static String uuidV7() {
        long millis = System.currentTimeMillis();
        long most = (millis << 16) | 0x7000L | (RANDOM.nextInt() & 0x0fffL);
        long least = (RANDOM.nextLong() & 0x3fffffffffffffffL) | 0x8000000000000000L;
        return new UUID(most, least).toString();
    }

    /** An unstarted thread running the runnable under the name, as a thread factory makes it. */
    public static Thread newThread(Runnable runnable, String name, boolean daemon) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(daemon);
        return thread;
    }

    // Steps of a data class hashCode().

    private static int hashOf(Object value) {
        return value == null ? 0 : value.hashCode();
    }

    public static int combine(int hash, int multiplier, Object value) {
        return (hash + hashOf(value)) * multiplier;
    }

    public static int combineHash(int hash, int multiplier, Object value) {
        return combine(hash, multiplier, value);
    }

    public static int hashString(int hash, int multiplier, Object value) {
        return combine(hash, multiplier, value);
    }

    public static int mixString(int hash, int multiplier, Object value) {
        return combine(hash, multiplier, value);
    }

    public static int mixHash(int hash, int multiplier, Object value) {
        return combine(hash, multiplier, value);
    }

    public static int hashWith(int hash, int multiplier, Object value) {
        return combine(hash, multiplier, value);
    }

    public static int hashObject(int hash, int multiplier, Object value) {
        return combine(hash, multiplier, value);
    }

    public static int addHash(int hash, int multiplier, Object value) {
        return combine(hash, multiplier, value);
    }

    public static int combineList(int hash, int multiplier, Object value) {
        return combine(hash, multiplier, value);
    }

    public static int b(int hash, int multiplier, Object value) {
        return combine(hash, multiplier, value);
    }

    public static int hashLong(long value, int hash, int multiplier) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    public static int mixLong(long value, int hash, int multiplier) {
        return hashLong(value, hash, multiplier);
    }

    public static int combineLong(long value, int hash, int multiplier) {
        return hashLong(value, hash, multiplier);
    }

    // StringBuilder steps of a data class toString().

    /** first + second + third + fourth + fifth, in a builder the caller goes on with. */
    public static StringBuilder builderOf(String first, Object second, String third, Object fourth, String fifth) {
        StringBuilder sb = new StringBuilder(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
        sb.append(fifth);
        return sb;
    }

    public static StringBuilder startBuilder(String first, Object second, String third, Object fourth, String fifth) {
        return builderOf(first, second, third, fourth, fifth);
    }

    public static StringBuilder toStringBuilder(String first, Object second, String third, Object fourth, String fifth) {
        return builderOf(first, second, third, fourth, fifth);
    }

    public static StringBuilder openBuilder(String first, Object second, String third, Object fourth, String fifth) {
        return builderOf(first, second, third, fourth, fifth);
    }

    public static StringBuilder joinToBuilder(String first, Object second, String third, Object fourth, String fifth) {
        return builderOf(first, second, third, fourth, fifth);
    }

    public static StringBuilder concat(String first, Object second, String third, Object fourth, String fifth) {
        return builderOf(first, second, third, fourth, fifth);
    }

    public static StringBuilder describe(String first, Object second, String third, Object fourth, String fifth) {
        return builderOf(first, second, third, fourth, fifth);
    }

    public static StringBuilder newBuilder(String first, Object second, String third, Object fourth, String fifth) {
        return builderOf(first, second, third, fourth, fifth);
    }

    /** The value, then the three texts, in that order. */
    public static StringBuilder joinToBuilder(long value, String first, String second, String third) {
        StringBuilder sb = new StringBuilder();
        sb.append(value);
        sb.append(first);
        sb.append(second);
        sb.append(third);
        return sb;
    }

    /** label + field + nextLabel + value. */
    public static StringBuilder newBuilder(long value, String label, Object field, String nextLabel) {
        StringBuilder sb = new StringBuilder(label);
        sb.append(field);
        sb.append(nextLabel);
        sb.append(value);
        return sb;
    }

    public static StringBuilder openBuilderWithLong(long value, String label, Object field, String nextLabel) {
        return newBuilder(value, label, field, nextLabel);
    }

    public static StringBuilder startBuilder(long value, String label, Object field, String nextLabel) {
        return newBuilder(value, label, field, nextLabel);
    }

    public static StringBuilder buildWithLong(long value, String label, Object field, String nextLabel) {
        return newBuilder(value, label, field, nextLabel);
    }

    public static StringBuilder generate(Object value, String label, Object field, String nextLabel) {
        StringBuilder sb = new StringBuilder(label);
        sb.append(field);
        sb.append(nextLabel);
        sb.append(value);
        return sb;
    }

    /** label + field + nextLabel + value + end. */
    public static StringBuilder describe(long value, String label, Object field, String nextLabel, String end) {
        StringBuilder sb = generate(value, label, field, nextLabel);
        sb.append(end);
        return sb;
    }

    public static StringBuilder toStringPrefix(Object value, String label, Object field, String nextLabel, String end) {
        StringBuilder sb = generate(value, label, field, nextLabel);
        sb.append(end);
        return sb;
    }

    public static StringBuilder appendFields(StringBuilder sb, Object first, String label, Object second, String nextLabel) {
        sb.append(first);
        sb.append(label);
        sb.append(second);
        sb.append(nextLabel);
        return sb;
    }

    public static StringBuilder appendAll(StringBuilder sb, Object first, String label, Object second, String nextLabel) {
        return appendFields(sb, first, label, second, nextLabel);
    }

    public static StringBuilder appendParts(StringBuilder sb, Object first, String label, Object second, String nextLabel) {
        return appendFields(sb, first, label, second, nextLabel);
    }

    /** Appends the last field and the closing text, and returns the whole string. */
    public static String finish(StringBuilder sb, Object value, String end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    /** The bundle keys of five fields, in order (each its index in base 36). */
    public static String[] keys(int first, int second, int third, int fourth, int fifth) {
        return new String[]{Constants2.keyOf(first), Constants2.keyOf(second), Constants2.keyOf(third),
                Constants2.keyOf(fourth), Constants2.keyOf(fifth)};
    }
}
