package unnamed;

/** Told how the analysis of one frame ended. */
public interface AnalysisCallback {
    void onSuccess(Object result);

    void onError(Throwable error);
}
