package unnamed;

/**
 * Hands each value collected from a source on to the downstream collector (a suspending step:
 * value and continuation); kind 0 forwards unchanged.
 */
public final class CollectorAdapter implements Combiner {
    public final Combiner downstream;
    public final Object extra;
    public final int kind;

    public CollectorAdapter(Combiner downstream, Object extra, int kind) {
        this.downstream = downstream;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value, Object continuation) {
        return downstream.invoke(value, continuation);
    }
}
