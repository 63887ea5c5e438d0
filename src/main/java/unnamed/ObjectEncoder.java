/*
 * Marker interface adding no members to DecisionEncoder.
 */
package unnamed;

public interface ObjectEncoder extends DecisionEncoder {}
