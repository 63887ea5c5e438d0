package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;

import java.util.HashSet;

/**
 * One service bound on behalf of several clients: the service's component and the connections
 * that want to hear when it connects or goes away.
 */
public final class ServiceConnectionStub {
    public final ComponentName componentName;
    public final HashSet<ServiceConnection> listeners = new HashSet<>();

    public ServiceConnectionStub(ComponentName componentName) {
        this.componentName = componentName;
    }
}
