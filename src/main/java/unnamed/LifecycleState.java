/*
 * Enumerates five constants, DETACHED, RESUMED, INACTIVE, HIDDEN and PAUSED, whose ordinals run 0
 * to 4.
 */
package unnamed;

public enum LifecycleState {
    DETACHED,
    RESUMED,
    INACTIVE,
    HIDDEN,
    PAUSED

}
