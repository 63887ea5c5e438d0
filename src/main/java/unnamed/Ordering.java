package unnamed;

import java.util.Comparator;

/**
 * A comparator that a sorted copy of a list is ordered by.
 */
public abstract class Ordering implements Comparator {
}
