/*
 * An abstract, empty base for Comparable keys; subclasses supply compareTo.
 */
package unnamed;

public abstract class SortKey implements Comparable {
}
