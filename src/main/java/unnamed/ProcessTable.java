package unnamed;

import java.util.LinkedHashMap;

/**
 * The runtime processes seen so far (pid to command name), shared by every launcher of the app
 * process; it is also the lock that scans and cleanups take.
 */
public final class ProcessTable {
    public static final ProcessTable SHARED = new ProcessTable();

    public final LinkedHashMap<Integer, String> tracked = new LinkedHashMap<>();
}
