package unnamed;

import kotlin.jvm.functions.Function0;

/** The wall clock as a function, so runs and tasks can stamp start and end times. */
public final class Clocks {
    /** The current time in milliseconds since the epoch, as a Long. */
    public static final Function0 NOW = () -> Long.valueOf(System.currentTimeMillis());

    private Clocks() {
    }
}
