/*
 * Two constants naming the kinds of session error.
 */
package unnamed;

/// セッションエラーの種別。
public enum SessionErrorType {
    SESSION_ERROR_SURFACE_NEEDS_RESET,
    SESSION_ERROR_UNKNOWN
}
