package unnamed;

/** One attachment of the pet channel to an engine; generation tells a newer one from it. */
public final class CallSession {
    public long generation;
}
