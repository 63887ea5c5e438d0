package unnamed;

/**
 * An event that a listener receives (uq2.onEvent) or checks (js0.validate); a capture session is
 * also told with one that a surface became unavailable. Only handed on by its callers.
 */
public final class d40 {
}
