package unnamed;

/** What a capture session is opened for; a SessionSource creates and releases one session per request. */
public final class SessionRequest {
}
