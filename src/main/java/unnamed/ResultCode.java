package unnamed;

/** Where a recorded step stands: called and awaiting its result, returned ok or with an error, rejected as stale, or uncertain. */
public enum ResultCode {
    CALLED, RETURNED_OK, RETURNED_ERROR, STALE_REJECTED, UNCERTAIN
}
