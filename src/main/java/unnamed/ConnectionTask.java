/*
 * Base for a task bound to a client, carrying a session id and extras; subclasses supply deliver
 * and isValid, and unregister detaches the task from the client's shared collection.
 */
package unnamed;

import android.os.Bundle;

public abstract class ConnectionTask {
    public final com.google.android.gms.common.internal.BaseGmsClient api;
    public final com.google.android.gms.common.internal.BaseGmsClient client;
    /**
     * Starts as TRUE and is cleared to null by unregister.
     */
    public Boolean registered = Boolean.TRUE;
    public boolean started;
    public final int sessionId;
    public final Bundle extras;

    public ConnectionTask(com.google.android.gms.common.internal.BaseGmsClient api, int sessionId, Bundle extras) {
        // Both fields point to the same client object.
        this.client = this.api = api;
        this.started = false;
        this.sessionId = sessionId;
        this.extras = extras;
    }

    public abstract void deliver(TaskResult result);

    public final void unregister() {
        // The task's own lock and the client's collection lock are taken one after the other,
        // never nested.
        synchronized (this) {
            this.registered = null;
        }
        synchronized (this.client.k) {
            // Removal runs under the collection's own monitor so that other users of that
            // collection see a consistent set.
            this.client.k.remove(this);
        }
    }

    public abstract boolean isValid();
}
