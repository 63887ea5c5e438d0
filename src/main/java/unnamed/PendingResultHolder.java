package unnamed;

/** Holds a channel call's result until it is answered; a runnable answers it "not implemented". */
public final class PendingResultHolder {
    public final ResultCallback5 result;

    public PendingResultHolder(ResultCallback5 result) {
        this.result = result;
    }
}
