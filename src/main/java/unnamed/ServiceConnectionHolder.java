/*
 * Shares one service binding among several ServiceConnection clients. bind() asks the manager's
 * connectionTracker to bind and, on success, posts a timeout message. The framework callbacks
 * then, under manager.lock, cancel that message, record the binder and component, and forward the
 * event to every client in connections. state is 3 while binding, 1 once connected, and 2 when not
 * bound or disconnected.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.Executor;

public final class ServiceConnectionHolder implements ServiceConnection {
    /**
     * Result of the last bindCheckedService call.
     */
    public boolean bound;
    public IBinder binder;
    /**
     * Only the values, the client connections, are used here, and callbacks reach them in HashMap
     * iteration order.
     */
    public final HashMap connections;
    public ComponentName componentName;
    public final ServiceBindingHost manager;
    public final ServiceIntentProvider key;
    public int state = 2;

    public ServiceConnectionHolder(ServiceBindingHost serviceBindingHost, ServiceIntentProvider serviceIntentProvider) {
        this.manager = serviceBindingHost;
        this.key = serviceIntentProvider;
        this.connections = new HashMap();
    }

    /**
     * A dead binding is reported to clients as an ordinary disconnection.
     */
    @Override
    public final void onBindingDied(ComponentName componentName2) {
        onServiceDisconnected(componentName2);
    }

    @Override
    public final void onServiceConnected(ComponentName componentName2, IBinder iBinder) {
        synchronized (this.manager.lock) {
            // Removes the delayed message with what 1 and this key that bind posted, so no timeout
            // fires after a connection has arrived.
            this.manager.handler.removeMessages(1, this.key);
            this.binder = iBinder;
            this.componentName = componentName2;
            for (ServiceConnection onServiceConnected : (Collection<ServiceConnection>) this.connections.values()) {
                onServiceConnected.onServiceConnected(componentName2, iBinder);
            }
            this.state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName2) {
        synchronized (this.manager.lock) {
            this.manager.handler.removeMessages(1, this.key);
            this.binder = null;
            this.componentName = componentName2;
            for (ServiceConnection onServiceDisconnected : (Collection<ServiceConnection>) this.connections.values()) {
                onServiceDisconnected.onServiceDisconnected(componentName2);
            }
            this.state = 2;
        }
    }

    public final void bind(String str, Executor executor) {
        boolean bindService;
        this.state = 3;
        // The current policy is saved so that the finally block restores it even if binding
        // throws. On API 31 and up, it is widened for this call to permit unsafe intent launches.
        StrictMode.VmPolicy vmPolicy = StrictMode.getVmPolicy();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder(vmPolicy).permitUnsafeIntentLaunch().build());
        }
        try {
            ServiceBindingHost serviceBindingHost = this.manager;
            bindService = serviceBindingHost.connectionTracker.bindCheckedService(serviceBindingHost.context, str, this.key.buildIntent(serviceBindingHost.context), this, executor);
            this.bound = bindService;
            // A refused bind resets state to 2 and still unbinds; an IllegalArgumentException from
            // that unbind is ignored.
            if (!bindService) {
                this.state = 2;
                try {
                    ServiceBindingHost serviceBindingHost2 = this.manager;
                    serviceBindingHost2.connectionTracker.unbind(serviceBindingHost2.context, this);
                } catch (IllegalArgumentException unused) {
                }
            } else {
                this.manager.handler.sendMessageDelayed(this.manager.handler.obtainMessage(1, this.key), this.manager.bindTimeoutMillis);
            }
        } finally {
            StrictMode.setVmPolicy(vmPolicy);
        }
    }
}
