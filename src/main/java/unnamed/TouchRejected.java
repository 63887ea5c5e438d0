package unnamed;

/** The phone was not taken; message says why. */
public final class TouchRejected implements TouchOutcome {
    public final String message;

    public TouchRejected(String message) {
        this.message = message;
    }
}
