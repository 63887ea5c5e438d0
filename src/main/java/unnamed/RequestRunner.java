package unnamed;

/** Runs request from position on; restart tells whether it starts over. */
public interface RequestRunner {
    void J(ResumableRequest request, int position, boolean restart);
}
