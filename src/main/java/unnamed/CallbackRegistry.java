/*
 * Holds two untyped fields whose meaning depends on the constructor used. With kind 3 it pairs a
 * SparseIntArray with the GoogleApiAvailability instance. With any other kind it holds two
 * synchronized weak-keyed maps from listeners to Boolean flags, which dispatchStatus copies and
 * walks. As a completion callback, onComplete expects listenerMap to hold a StatusListener and
 * callbackMap another CallbackRegistry, and removes that listener from the other registry's
 * callback map.
 */
package unnamed;

import android.util.SparseIntArray;

import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class CallbackRegistry implements RegistryType, CompleteCallback {
    public Object listenerMap;
    public Object callbackMap;

    public CallbackRegistry(int i) {
        switch (i) {
            case 3:
                GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.instance;
                this.listenerMap = new SparseIntArray();
                this.callbackMap = googleApiAvailability;
                return;
            default:
                this.listenerMap = Collections.synchronizedMap(new WeakHashMap());
                this.callbackMap = Collections.synchronizedMap(new WeakHashMap());
                return;
        }
    }

    public static CallbackRegistry create() {
        return new CallbackRegistry(new ModelEventBuilder());
    }

    /**
     * Each map is copied under its own lock, so listeners can be added or removed while the copies
     * are walked. The first entry in the first map that is forced or flagged true triggers a flush
     * and ends the whole call, so in that case no listener in the second map is notified.
     */
    public void dispatchStatus(boolean force, Status status) {
        HashMap hashMap;
        HashMap hashMap2;
        Map map = (Map) this.listenerMap;
        synchronized (map) {
            hashMap = new HashMap((Map) this.listenerMap);
        }
        Map map2 = (Map) this.callbackMap;
        synchronized (map2) {
            hashMap2 = new HashMap((Map) this.callbackMap);
        }
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            if (force || ((Boolean) entry.getValue()).booleanValue()) {
                // Calling getClass on the key throws NullPointerException if the key is null,
                // before the flush runs.
                entry.getKey().getClass();
                Logger3.flush();
                return;
            }
        }
        for (Map.Entry entry2 : (Set<Map.Entry>) hashMap2.entrySet()) {
            // Every callback listener is notified when force is set; otherwise only those flagged
            // true are. Each one gets its own StatusException wrapping the same status.
            if (force || ((Boolean) entry2.getValue()).booleanValue()) {
                ((StatusListener) entry2.getKey()).onStatus(new StatusException(status));
            }
        }
    }

    @Override
    public void onComplete(Task task) {
        ((Map) ((CallbackRegistry) this.callbackMap).callbackMap).remove((StatusListener) this.listenerMap);
    }

    public CallbackRegistry(Object obj, Object obj2) {
        this.callbackMap = obj;
        this.listenerMap = obj2;
    }

    public CallbackRegistry(ModelEventBuilder commandRouter) {
        this.callbackMap = new SettingsSource();
        this.listenerMap = commandRouter;
        TelemetrySetup.init();
    }

    public CallbackRegistry() {
    }
}
