package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A future whose completion can be listened to: each listener runs on its executor once the result
 * is in, or at once when it already is.
 */
public interface EncodedResult extends Future {
    void addListener(Runnable listener, Executor executor);
}
