/*
 * One provider class whose get builds a different object depending on id, using arg as its input.
 * Ids 0 through 4 cast arg to a Context. Any other id treats arg as a Class and instantiates it
 * through its public no-argument constructor. Id 4 returns a single shared estimator.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public final class SwitchProvider implements o93 {
    public final int id;
    public final Object arg;

    public SwitchProvider(int id, Object arg) {
        this.id = id;
        this.arg = arg;
    }

    @Override
    public final Object get() {
        switch (this.id) {
            case 0:
                return ContextObjects.create((Context) this.arg);
            case 1:
                return new CameraCaptureHelper((Context) this.arg, 23);
            case 2:
                Context factoryContext = (Context) this.arg;
                FactoryConfig config = new FactoryConfig();
                config.option = new ConfigOption(23);
                config.enabled = true;
                return new ClassFactory(factoryContext, config);
            case 3:
                return new ContextService((Context) this.arg);
            case 4:
                Context context = (Context) this.arg;
                BandwidthEstimator estimator;
                // Locking on the class makes concurrent first calls create only one estimator;
                // once it exists, the given context is ignored.
                synchronized (BandwidthEstimator.class) {
                    if (BandwidthEstimator.instance == null) {
                        // Long.MIN_VALUE + 1 is the value for every listed key except key 0, which
                        // gets 1000000.
                        Long unset = -9223372036854775807L;
                        Context applicationContext = context != null ? context.getApplicationContext() : null;
                        HashMap hashMap = new HashMap(8);
                        hashMap.put(0, 1000000L);
                        hashMap.put(2, unset);
                        hashMap.put(3, unset);
                        hashMap.put(4, unset);
                        hashMap.put(5, unset);
                        hashMap.put(10, unset);
                        hashMap.put(9, unset);
                        hashMap.put(7, unset);
                        BandwidthEstimator.instance = new BandwidthEstimator(applicationContext, hashMap);
                    }
                    estimator = BandwidthEstimator.instance;
                }
                return estimator;
            default:
                Class cls = (Class) this.arg;
                try {
                    return (PlaybackListener2) cls.getConstructor(null).newInstance(null);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
        }
    }
}
