package unnamed;

/**
 * An event that a listener receives (SessionEventReceiver.onEvent) or checks (SessionEventValidator.validate); a capture session is
 * also told with one that a surface became unavailable. Only handed on by its callers.
 */
public final class SessionEvent {
}
