package unnamed;

/** Closes the stream it stands for. */
public interface StreamCloser {
    void close();
}
