/*
 * Pairs a fixed Context with a volatile initialized flag that is visible across threads.
 */
package unnamed;

import android.content.Context;

public final class ContextHolder {
    public final Context context;
    public volatile boolean initialized;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
