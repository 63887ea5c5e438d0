package unnamed;

import java.util.LinkedHashSet;

/** The accessibility window ids of the overlay's own windows, in the order collected. */
public final class IdSet extends LinkedHashSet<Integer> {
}
