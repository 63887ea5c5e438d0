package unnamed;

import java.util.Map;

/** Kind 5: replies with the APK description that "inspect" read. */
public final class MapResult implements Runnable {
    public final ResultCallback5 result;
    public final Map value;
    public final int kind;

    public MapResult(ResultCallback5 result, Map value, int kind) {
        this.result = result;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        result.success(value);
    }
}
