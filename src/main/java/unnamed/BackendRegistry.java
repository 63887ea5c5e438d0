/*
 * Resolves a backend by name, building it on first request from a factory looked up by that name
 * and caching it. Lookup, creation and caching all run under the registry's lock, so concurrent
 * callers asking for one name share one instance.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

/** Creates backends by name and caches them. */
public final class BackendRegistry {
    public final BackendFactoryProvider factories;
    public final HashMap backends;

    public final AppDispatcher config;

    public BackendRegistry(
            Context applicationContext,
            AppDispatcher config) {
        BackendFactoryProvider context = new BackendFactoryProvider(applicationContext);

        this.backends = new HashMap();
        this.factories = context;
        this.config = config;
    }

    public final Backend getBackend(String name) {
        Backend backend;
        synchronized (this) {
            if (!this.backends.containsKey(name)) {
                CctBackendFactory factory = this.factories.findFactory(name);
                if (factory != null) {
                    // Each new backend gets a context built from the config's tertiary value as
                    // the Context, its primary and secondary values as the two clocks, and the
                    // requested name.
                    Context context = (Context) config.tertiaryValue;
                    Clock primaryId = (Clock) config.primaryValue;
                    Clock secondaryId = (Clock) config.secondaryValue;
                    Backend created = factory.create(new BackendContext(context, primaryId, secondaryId, name));
                    this.backends.put(name, created);
                    backend = created;
                } else {
                    // A name without a factory yields null and is not cached, so a later call
                    // looks the factory up again.
                    backend = null;
                }

            } else {
                backend = (Backend) this.backends.get(name);
            }
        }

        return backend;
    }
}
