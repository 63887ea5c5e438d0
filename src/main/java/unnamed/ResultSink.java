package unnamed;

/** A channel result that several producers may answer; result is the call's own result. */
public final class ResultSink {
    public final ResultCallback5 result;

    public ResultSink(ResultCallback5 result) {
        this.result = result;
    }
}
