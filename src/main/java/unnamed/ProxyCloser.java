package unnamed;

/** Closes the image proxy it stands for. */
public interface ProxyCloser {
    void close();
}
