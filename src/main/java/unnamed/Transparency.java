/*
 * Two-valued enum: opaque or transparent.
 */
package unnamed;

public enum Transparency {
    opaque,
    transparent;
}
