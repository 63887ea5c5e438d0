package unnamed;

/** Takes the failure of work it handed off. */
public interface ErrorHandler {
    void onError(Throwable error);
}
