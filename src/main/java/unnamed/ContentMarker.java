/*
 * Marker subtype of TextEncoder that declares no members of its own.
 */
package unnamed;

public interface ContentMarker extends TextEncoder {
}
