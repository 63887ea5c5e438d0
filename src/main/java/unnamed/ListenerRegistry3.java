package unnamed;

import android.content.ComponentName;

import java.util.HashMap;

/**
 * The shared service bindings by component; a binding whose service went away is unregistered so
 * the next client binds anew.
 */
public final class ListenerRegistry3 {
    public static final HashMap<ComponentName, ServiceConnectionStub> stubs = new HashMap<>();

    private ListenerRegistry3() {
    }

    public static void unregister(ServiceConnectionStub stub) {
        synchronized (stubs) {
            if (stubs.get(stub.componentName) == stub) {
                stubs.remove(stub.componentName);
            }
        }
    }
}
