/*
 * Holds a ContextKey executor; MAIN is the shared instance, created at class load from
 * ContextKey(15) and the main Looper.
 */
package unnamed;

import android.os.Looper;

public final class MainThreadDispatcher {
    public final ContextKey executor;
    public static final MainThreadDispatcher MAIN = new MainThreadDispatcher(new ContextKey(15), Looper.getMainLooper());

    public MainThreadDispatcher(ContextKey executor, Looper looper) {
        this.executor = executor;
    }
}
