package unnamed;

/**
 * A session carried over a local (abstract namespace) socket.
 */
public interface LocalSocketSession {
}
