package unnamed;

import java.util.Arrays;
import java.util.List;

/** How a runtime run ended badly. The wire name is what the status map and the stored record carry. */
public enum FailureKind {
    LAUNCH_FAILED("launchFailed"),
    STARTUP_FAILED("startupFailed"),
    CRASHED_EARLY("crashedEarly"),
    CRASHED_LATE("crashedLate"),
    KILLED("killed"),
    NO_SPACE("noSpace");

    private final String wire;

    FailureKind(String wire) {
        this.wire = wire;
    }

    public static List getEntries() {
        return Arrays.asList(values());
    }

    public final String getWire() {
        return wire;
    }
}
