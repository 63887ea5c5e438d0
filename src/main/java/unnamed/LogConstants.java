package unnamed;

public abstract class LogConstants {
    /**
     * Assigned in the static block, so it is not a compile-time constant, and reading it
     * initializes this class.
     */
    public static final int DEFAULT_LEVEL;

    static {
        DEFAULT_LEVEL = 0;
        // Reading the instance makes sure Setup is initialized along with this class.
        Setup setup = Setup.INSTANCE;
    }
}
