/*
 * Two-valued state, either ACTIVE or INACTIVE, with no further data.
 */
package unnamed;

public enum ActiveState {
    ACTIVE,

    INACTIVE,
}
