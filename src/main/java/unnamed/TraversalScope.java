/*
 * Declares three values, NODE, ANCESTOR and GESTURE, with ordinals 0 to 2 in declaration order.
 */
package unnamed;

public enum TraversalScope {
    NODE,
    ANCESTOR,
    GESTURE
}
