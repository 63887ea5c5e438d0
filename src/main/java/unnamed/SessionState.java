/*
 * Lifecycle states; their ordinals follow the declared order UNKNOWN, NONE, READY, FIRED.
 */
package unnamed;

public enum SessionState {
    UNKNOWN,
    NONE,
    READY,
    FIRED
}
