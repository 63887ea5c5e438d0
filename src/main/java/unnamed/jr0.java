package unnamed;

/** Runs request from position on; restart tells whether it starts over. */
public interface jr0 {
    void J(pb request, int position, boolean restart);
}
