/*
 * Write-once result holder whose latch opens after the first value is stored.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

import kotlin.Unit;

public final class OnceResult {
    public volatile Object result;
    public final CountDownLatch latch = new CountDownLatch(1);

    /**
     * Only the first non-null value is kept, and that call returns true; later calls return false
     * and leave the latch alone.
     */
    public final boolean setResult(Enum value) {
        if (value == null) {
            throw new NullPointerException("null cannot be cast to non-null type java.lang.Enum<*>");
        }
        synchronized (this) {
            if (this.result != null) {
                return false;
            }
            this.result = value;
            Unit unit = Unit.INSTANCE;
        }
        this.latch.countDown();
        return true;
    }
}
