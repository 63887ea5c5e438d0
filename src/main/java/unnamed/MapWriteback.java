package unnamed;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Writes a value back into a map under a fixed key; kind 1 puts the step's compiled wait fallback. */
public final class MapWriteback implements Function1 {
    public final Map target;
    public final Object key;
    public final int kind;

    public MapWriteback(Map target, Object key, int kind) {
        this.target = target;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        this.target.put(this.key, value);
        return Unit.INSTANCE;
    }
}
