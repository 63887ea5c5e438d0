package unnamed;

/** Told how a future ended: its value, or the failure it ended with. */
public interface FutureCallback {
    void onSuccess(Object result);

    void onFailure(Throwable throwable) throws Exception;
}
