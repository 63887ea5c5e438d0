/*
 * Marker type that adds no members to TextEncoder.
 */
package unnamed;

public interface AlwaysOnBridge extends TextEncoder {}
