/*
 * Mutable pair of float x and y values in public fields.
 */
package unnamed;

public final class Vector2 {
    public float x;
    public float y;
}
