package unnamed;

/** A request that a RequestRunner resumes from a position. */
public final class ResumableRequest {
}
