/*
 * Holds a zero default index and touches ProtocolSettings.instance during class initialization.
 */
package unnamed;

public abstract class ProtocolDefaults {
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
        ProtocolSettings settings = ProtocolSettings.instance;
    }
}
