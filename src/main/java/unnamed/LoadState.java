package unnamed;

/**
 * Four load states: READY, NOT_READY, DONE and FAILED.
 */
public enum LoadState {
    READY,
    NOT_READY,
    DONE,
    FAILED;

    LoadState() {
    }
}
