/*
 * Lookup interface keyed by Class, returning an instance, a provider, a deferred provider or every
 * provider.
 */
package unnamed;

import java.util.Set;

public interface ServiceLocator2 {
    Object get(Class cls);

    ml2 getProvider(Class cls);

    ml2 getDeferredProvider(Class cls);

    Set getAllProviders(Class cls);
}
