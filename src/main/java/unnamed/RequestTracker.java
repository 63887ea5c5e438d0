package unnamed;

/** Tracks the one request in flight; a newer request replaces it. */
public final class RequestTracker {
    public final Object lock = new Object();
    public TrackedRequest current;
}
