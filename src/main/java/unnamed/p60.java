/*
 * Interface with a single method, copy, that returns another p60.
 */
package unnamed;

public interface p60 {
    p60 copy();
}
