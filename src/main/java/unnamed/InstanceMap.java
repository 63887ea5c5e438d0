package unnamed;

import com.google.mlkit.common.MlKit;

import java.util.HashMap;

/**
 * Makes one instance per key on its first get and hands the same one back afterwards. kind 1: the
 * ML Kit telemetry logger of a library's SourceConfig, in the application context ML Kit was set up
 * with.
 */
public final class InstanceMap {
    public final int kind;
    public final HashMap instances = new HashMap();

    public InstanceMap(int kind) {
        this.kind = kind;
    }

    public final synchronized Object get(Object key) {
        Object instance = this.instances.get(key);
        if (instance == null) {
            instance = create(key);
            this.instances.put(key, instance);
        }
        return instance;
    }

    private Object create(Object key) {
        switch (this.kind) {
            default:
                return new CompositeEventListener(MlKit.getApplicationContext(), (SourceConfig) key);
        }
    }
}
