/*
 * Final subclass of DefaultBase that adds no fields or methods of its own.
 */
package unnamed;

public final class DefaultSubclass extends DefaultBase {}
