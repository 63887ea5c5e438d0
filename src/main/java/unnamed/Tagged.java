/*
 * Marker interface that declares no members beyond those TagSource provides.
 */
package unnamed;

public interface Tagged extends TagSource {
}
