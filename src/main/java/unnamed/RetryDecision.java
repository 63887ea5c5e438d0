package unnamed;

/** What a companion problem leads to. */
public enum RetryDecision {
    RETRY,
    FALLBACK,
    IGNORE
}
