package unnamed;

/**
 * The turn model's score for one request: the probability that the user finished speaking, or
 * the failure of the prediction.
 */
public final class SpeechResult {
    public final long id;
    public final float score;
    public final Exception error;

    public SpeechResult(long id, float score, Exception error) {
        this.id = id;
        this.score = score;
        this.error = error;
    }
}
