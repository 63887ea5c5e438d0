package unnamed;

import java.util.Iterator;

import kotlin.sequences.Sequence;

/** The first six elements of a filtered sequence (Kotlin's take(6)); RangeIterator walks them. */
public final class SequenceIterable implements Sequence {
    public final FilteredSequence source;

    public SequenceIterable(FilteredSequence source) {
        this.source = source;
    }

    @Override
    public Iterator iterator() {
        return new RangeIterator(this);
    }
}
