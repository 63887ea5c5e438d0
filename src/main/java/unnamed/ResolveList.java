package unnamed;

import java.io.BufferedReader;
import java.util.Iterator;

import kotlin.sequences.Sequence;

/**
 * A sequence over a source, by kind: 0 the elements of an Iterable, 3 what an Iterator yields
 * (once), any other kind the lines of a BufferedReader.
 */
public final class ResolveList implements Sequence {
    public final int kind;
    public final Object source;

    public ResolveList(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return ((Iterable) this.source).iterator();
            case 3:
                return (Iterator) this.source;
            default:
                ((BufferedReader) this.source).getClass();
                return new LineIterator(this);
        }
    }
}
