/*
 * Holds a SessionInfo and a RuntimeFrame together in two final fields.
 */
package unnamed;

public final class SessionPair {
    public final SessionInfo left;
    public final RuntimeFrame right;

    public SessionPair(SessionInfo sessionInfo, RuntimeFrame runtimeFrame) {
        this.left = sessionInfo;
        this.right = runtimeFrame;
    }
}
