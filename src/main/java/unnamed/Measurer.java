/*
 * An interface for anything that gives an integer measure for an item.
 */
package unnamed;

public interface Measurer {
    int measure(Object item);
}
