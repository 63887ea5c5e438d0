/*
 * Marker interface that adds no members of its own to TextEncoder.
 */
package unnamed;

public interface CompanionEventSource extends TextEncoder {
}
