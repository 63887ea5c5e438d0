package unnamed;

/** A registered listener; once removed it stays removed. */
public final class ListenerToken {
    public final Object listener;
    public volatile boolean removed;

    public ListenerToken(Object listener) {
        this.listener = listener;
    }
}
