/*
 * Declares a final subclass of t53 that adds no members.
 */
package unnamed;

public final class DefaultMessage extends t53 {}
