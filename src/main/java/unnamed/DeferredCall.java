/*
 * Holds a retry count, a delay and an EngineLease, and loads a fresh ParsedValue from the lease on
 * each read; nothing is cached.
 */
package unnamed;

import java.io.IOException;

public class DeferredCall implements ValueSource, ReadableSource {
    public final EngineLease lease;
    public final int retryCount;
    public final int delayMillis;

    @Override
    public final ParsedValue getValue() {
        try {
            return readValue();
        } catch (IOException e) {
            // getValue declares no checked exceptions, so the IOException becomes a
            // DeferredStateException that is given only the message string.
            throw new DeferredStateException(e.getMessage());
        }
    }

    @Override
    public ParsedValue readValue() throws IOException {
        int i = this.retryCount;
        int i2 = this.delayMillis;
        return this.lease.load(i, i2);
    }

    public DeferredCall(int i, int i2, EngineLease source) {
        this.retryCount = i;
        this.delayMillis = i2;
        this.lease = source;
    }
}
