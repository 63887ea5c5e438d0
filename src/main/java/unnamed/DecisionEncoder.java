/*
 * Marker type: an Encoder subtype with no members of its own.
 */
package unnamed;

public interface DecisionEncoder extends Encoder {
}
