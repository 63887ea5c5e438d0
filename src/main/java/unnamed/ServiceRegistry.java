package unnamed;

public abstract class ServiceRegistry {
    /**
     * Created before the static block below runs, since static initializers follow textual order.
     */
    public static final RegistryStore registry = new RegistryStore();
    
    static {
        // Loads the shared registry before this one is used
        SharedRegistry shared = SharedRegistry.DEFAULT;
    }
}
