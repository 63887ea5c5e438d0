/*
 * Presents three kinds of source as one Kotlin Sequence: a file tree walked in a given order, a
 * ResolveList with a DispatchFunction, or another sequence with a transform. The constructor used
 * sets kind, and iterator builds the matching iterator over this object.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.sequences.Sequence;

import java.io.File;
import java.util.Iterator;

public final class SwitchingIterable implements Sequence {
    public final Object source;
    public final Object options;
    public final int kind;

    public SwitchingIterable(Sequence source, Function1 transform) {
        kind = 2;
        this.source = source;
        this.options = transform;
    }

    public SwitchingIterable(ResolveList list, DispatchFunction drawn) {
        kind = 1;
        this.source = list;
        this.options = drawn;
    }

    public SwitchingIterable(File dir, TraversalOrder direction) {
        kind = 0;
        // A null directory fails at once with NullPointerException; the other constructors do no
        // such check.
        dir.getClass();
        this.source = dir;
        this.options = direction;
    }

    @Override
    public final Iterator iterator() {
        // Each call builds a new iterator from the stored source and options.
        switch (kind) {
            case 0: return new FileTreeWalker(this);
            case 1: return new SequenceIterator(this);
            default: return new TransformingIterator(this);
        }
    }
}
