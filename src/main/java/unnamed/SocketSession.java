package unnamed;

/**
 * A session carried over a socket.
 */
public interface SocketSession {
}
