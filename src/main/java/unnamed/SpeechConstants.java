/*
 * Holds a shared integer constant, set to zero in a static initializer.
 */
package unnamed;

import java.util.logging.Logger;

public abstract class SpeechConstants {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        Logger.getLogger(SpeechConstants.class.getName());
    }
}
