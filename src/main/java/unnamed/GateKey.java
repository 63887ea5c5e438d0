package unnamed;

/** The key a task gate is opened for; one generation of it. */
public final class GateKey {
    public final long generation;

    public GateKey(long generation) {
        this.generation = generation;
    }
}
