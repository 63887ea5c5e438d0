package unnamed;

/** A request that a runner (jr0) resumes from a position. */
public final class pb {
}
