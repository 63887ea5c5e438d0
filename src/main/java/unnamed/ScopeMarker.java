/*
 * Extends Marker without adding any methods.
 */
package unnamed;

public interface ScopeMarker extends Marker {
}
