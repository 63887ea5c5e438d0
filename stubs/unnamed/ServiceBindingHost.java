package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * Stands in for Play services' GmsClientSupervisor: what a shared service binding
 * (ServiceConnectionHolder) binds through. Its lock guards the bindings, its handler receives the
 * bind timeout (message 1 with the binding's key), and its connection tracker binds and unbinds.
 */
public final class ServiceBindingHost {
    public final Object lock = new Object();
    public final Context context;
    public final Handler handler;
    public final BindingService connectionTracker;
    public final long bindTimeoutMillis;

    public ServiceBindingHost(Context context, Handler handler, BindingService connectionTracker, long bindTimeoutMillis) {
        this.context = context;
        this.handler = handler;
        this.connectionTracker = connectionTracker;
        this.bindTimeoutMillis = bindTimeoutMillis;
    }
}
