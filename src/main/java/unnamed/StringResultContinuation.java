/*
 * Suspension frame for TextLoader.load: on resume it records the result, sets the sign bit of
 * label and calls load again with itself, so the loader continues from its saved state.
 */
package unnamed;

public final class StringResultContinuation extends ContinuationFrame {
    public String L$0;
    public PendingCall L$1;
    public Object result;
    public int label;
    public final TextLoader loader;

    public StringResultContinuation(TextLoader textLoader, ContinuationFrame continuation) {
        super(continuation);
        this.loader = textLoader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.loader.load(null, this);
    }
}
