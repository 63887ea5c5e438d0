/*
 * Seven outcomes a permission decision can take, from allowing once to timing out.
 */
package unnamed;

public enum PermissionDecision {
    ALLOW_ONCE,
    ALLOW_APP_FOR_TASK,
    ALLOW_VISUAL_FOR_TASK,
    DENY,
    STOP,
    UNAVAILABLE,
    TIMEOUT
}
