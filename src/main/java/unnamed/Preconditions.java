package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.NoWhenBranchMatchedException;

/** Index checks, the throws Kotlin's compiled code repeats, and a text digest. */
public final class Preconditions {
    private Preconditions() {
    }

    public static void fail() {
        throw new IllegalStateException("Check failed.");
    }

    public static void unreachable() {
        throw new NoWhenBranchMatchedException();
    }

    public static void reject(String message) {
        throw new IllegalArgumentException(message);
    }

    /** An I/O failure where no checked exception may pass. */
    public static void rethrow(IOException cause) {
        throw new UncheckedIOException(cause);
    }

    public static void rethrow(ClassNotFoundException cause) {
        throw new IllegalStateException(cause);
    }

    public static void checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    /** A position may also be size, just past the last element. */
    public static void checkPosition(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    public static void checkElementIndex(int index, int size) {
        checkIndex(index, size);
    }

    public static void checkRange(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }

    public static List copy(Collection elements) {
        return new ArrayList(elements);
    }

    /** SHA-256 of the text's UTF-8 bytes, as lower-case hex. */
    public static String fingerprint(String text) {
        return Failures.sha256(text);
    }

    public static String hashOf(String text) {
        return Failures.sha256(text);
    }
}
