package unnamed;

/**
 * Gives an executor holder on each call (BindingService makes a new single-thread executor).
 */
public interface ExecutorProvider {
    Object get();
}
