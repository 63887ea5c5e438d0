/*
 * Provides one process-wide data store built on first use from the application context, plus
 * helpers that filter and decode stored values. The static block sets up the delegate with a
 * producer and a coroutine scope over a dispatcher and a fresh job; getDataStore builds the store
 * once under the delegate's lock and then returns the cached instance to every caller.
 */
package unnamed;

import android.content.Context;

import java.util.List;
import java.util.Set;

public abstract class PreferenceStores {

    /**
     * Single property descriptor; getDataStore only null-checks it and does not otherwise use it.
     */
    public static final ScopeMarker[] properties = {new ReflectiveCallable(NoReceiverMarker.NO_RECEIVER, PreferenceStores.class, "sharedPreferencesDataStore", "getSharedPreferencesDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;")};

    public static final DataStoreHolder dataStoreDelegate;

    static {
        DispatchFunction producer = new DispatchFunction(19);
        DispatcherHolder dispatcher = DispatcherHolder.INSTANCE;
        ParentJob job = EmptyFactory.createEmpty();
        dispatcher.getClass();
        dataStoreDelegate = new DataStoreHolder(producer, ScopeBuilder.create(ContextBuilder.combine(dispatcher, job)));
    }

    public static final ConfigSource getDataStore(Context context) {
        context.getClass();
        DataStoreHolder dataStoreHolder = dataStoreDelegate;
        ScopeMarker scopeMarker = properties[0];
        dataStoreHolder.getClass();
        scopeMarker.getClass();
        ConfigSource dataStore = dataStoreHolder.cached;
        if (dataStore == null) {
            // Double-checked creation of the shared store.
            synchronized (dataStoreHolder.lock) {
                if (dataStoreHolder.cached == null) {
                    // The application context is used so the cached store never holds on to a
                    // shorter-lived context passed in by the caller.
                    Context applicationContext = context.getApplicationContext();
                    Function1Impl producer = dataStoreHolder.producer;
                    applicationContext.getClass();
                    // The producer's list feeds the single migration step handed to the store
                    // core.
                    List list = (List) producer.invoke(applicationContext);
                    CoroutineScopeRef coroutineScopeRef = dataStoreHolder.scope;
                    DispatchTask6 task = new DispatchTask6(applicationContext, dataStoreHolder, 14);
                    list.getClass();
                    ImeListenerWrapper wrapper = new ImeListenerWrapper(10, task);
                    Logger2 logger = new Logger2(wrapper);
                    AccessibilityChecker checker = new AccessibilityChecker(7);
                    List migrations = ListFactory.listOf(new MigrationStep(list, null, 6));
                    RegistryCache core = new RegistryCache(logger, migrations, checker, coroutineScopeRef);
                    ConfigSource source = new ConfigSource(1, core);
                    // The core is wrapped twice in ConfigSource(1, …), and the outer wrapper is
                    // what callers receive.
                    dataStoreHolder.cached = new ConfigSource(1, source);
                }
                dataStore = dataStoreHolder.cached;
                dataStore.getClass();
            }
        }
        return dataStore;
    }

    /**
     * With no key set, only Boolean, Long, String or Double values pass; with a set, only keys it
     * contains pass, and the value's type is not checked.
     */
    public static final boolean isAllowedValue(Object obj, String str, Set<String> set) {
        str.getClass();
        if (set == null) {
            if (!(obj instanceof Boolean) && !(obj instanceof Long) && !(obj instanceof String) && !(obj instanceof Double)) {
                return false;
            }
        } else if (!set.contains(str)) {
            return false;
        }
        return true;
    }

    public static final Object decodeValue(Object obj, StringListCodec codec) {
        codec.getClass();
        if (obj instanceof String) {
            String str = (String) obj;
            if (StringUtils.startsWith(str, "", false)) {
                if (!StringUtils.startsWith(str, "", false)) {
                    return codec.decode(str.substring(40));
                }
            } else if (StringUtils.startsWith(str, "", false)) {
                return Double.parseDouble(str.substring(40));
            }
        }
        // Non-strings, and strings matching neither branch, come back unchanged.
        return obj;
    }
}
