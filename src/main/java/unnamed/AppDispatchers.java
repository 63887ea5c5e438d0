/*
 * Exposes EmptyContext.INSTANCE as a shared static dispatcher, and its static initializer reads
 * RuntimeInfo.processorCount when the class loads.
 */
package unnamed;

public abstract class AppDispatchers {
    public static final EmptyContext dispatcher = EmptyContext.INSTANCE;

    static {
        int processorCount = RuntimeInfo.processorCount;
    }
}
