/*
 * Extends TextEncoder and adds no members of its own.
 */
package unnamed;

public interface SentenceEncoder extends TextEncoder {
}
