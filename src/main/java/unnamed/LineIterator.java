/*
 * Iterates over the lines of a BufferedReader with one line of lookahead: hasNext reads and caches
 * the next line, next hands it out and clears the cache, and the exhausted flag stops further
 * reads once readLine has returned null.
 */
package unnamed;

import java.io.BufferedReader;
import java.util.Iterator;

public final class LineIterator implements Iterator, IteratorMarker {
    public final ResolveList reader;
    public String nextLine;
    public boolean exhausted;

    /**
     * The reader's source must be a BufferedReader, because hasNext casts it.
     */
    public LineIterator(ResolveList reader) {
        this.reader = reader;
    }

    /** The lines of a text (split at \n, \r\n or \r). */
    public LineIterator(String text) {
        // For example "a\n\nb" gives "a", "" and "b", while "a\n" gives only "a", and "" gives no
        // lines.
        this(new ResolveList(1, new BufferedReader(new java.io.StringReader(text))));
    }

    @Override
    public final boolean hasNext() {
        try {
            if (this.nextLine == null && !this.exhausted) {
                String readLine = ((BufferedReader) this.reader.source).readLine();
                this.nextLine = readLine;
                if (readLine == null) {
                    this.exhausted = true;
                }
            }
            if (this.nextLine != null) {
                return true;
            }
            return false;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            String str = this.nextLine;
            // Clearing the cache makes the following hasNext read a new line.
            this.nextLine = null;
            str.getClass();
            return str;
        }
        Logger3.noSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    // Rethrows a checked exception (such as an IOException from readLine) without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
