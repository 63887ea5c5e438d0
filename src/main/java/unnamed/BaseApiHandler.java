/*
 * Declares an abstract subtype of CameraBaseResult that adds no members of its own.
 */
package unnamed;

public abstract class BaseApiHandler extends CameraBaseResult {
}
