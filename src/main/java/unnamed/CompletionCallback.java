package unnamed;

/** Told how a deferred value ended: its value, its failure, or that it was cancelled. */
public interface CompletionCallback {
    void onSuccess(Object value);

    void onFailure(Throwable error);

    void onCancelled();
}
