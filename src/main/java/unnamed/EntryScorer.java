package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Scores an element against the bounds it was last seen at: the element paired with the area its
 * bounds share with them (0 when they do not overlap).
 */
public final class EntryScorer implements Function1 {
    public final IntRect bounds;

    public EntryScorer(IntRect bounds) {
        this.bounds = bounds;
    }

    @Override
    public Object invoke(Object obj) {
        ElementEntry entry = (ElementEntry) obj;
        IntRect own = entry.bounds;
        long width = Math.min(own.right, bounds.right) - Math.max(own.left, bounds.left);
        long height = Math.min(own.bottom, bounds.bottom) - Math.max(own.top, bounds.top);
        long overlap = width > 0 && height > 0 ? width * height : 0L;
        return new Pair2(entry, Long.valueOf(overlap));
    }
}
