/*
 * Picks the dispatcher stored in mainDispatcher once, when the class is initialised.
 */
package unnamed;

public abstract class MainDispatchers {

    public static final TimedActionHandler mainDispatcher;

    static {
        int settings = CoroutineSettings.value;
        String systemProp = null;
        try {
            systemProp = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException ignored) {
        }

        TimedActionHandler handler;
        // DEFAULT is used unless the kotlinx.coroutines.main.delay property reads as true; a
        // SecurityException while reading it counts as unset.
        if (systemProp == null || !Boolean.parseBoolean(systemProp)) {
            handler = DefaultDispatcherHolder.DEFAULT;
        } else {
            EmptyContext dispatcherContext = AppDispatchers.dispatcher;
            MainDispatcher mainCoroutineDispatcher = MainDispatcherLoader.INSTANCE;
            handler = mainCoroutineDispatcher;
            MainDispatcher mainDispatcherFallback = mainCoroutineDispatcher.fallback;
            // If the loader has no instance, DEFAULT is used here too.
            if (handler == null) {
                handler = DefaultDispatcherHolder.DEFAULT;
            }
        }
        mainDispatcher = handler;
    }
}
