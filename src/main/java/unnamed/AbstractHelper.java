/*
 * Declares an abstract subclass of HelperBase with no members of its own.
 */
package unnamed;

public abstract class AbstractHelper extends HelperBase {
}
