package unnamed;

/** The encoding state (flags g and i) that a log request (i.m) carries while it is encoded. */
public final class zs4 {
    public final s10 state;

    public zs4(s10 state) {
        this.state = state;
    }
}
