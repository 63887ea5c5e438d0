package unnamed;

/**
 * Told how a request run on a serial executor ended: its result, or the error it failed with.
 */
public interface ChannelTarget {
    void onSuccess(Object result);

    void onError(Throwable error);
}
