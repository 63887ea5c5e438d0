package unnamed;

import java.util.concurrent.Future;

/**
 * Futures that are done from the start.
 */
public final class FutureUtils {
    private FutureUtils() {
    }

    public static Future completed(Object value) {
        return new CompletedFuture(0, value);
    }
}
