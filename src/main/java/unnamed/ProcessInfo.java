package unnamed;

import java.util.List;

/**
 * A process of our uid: pid, parent pid, command name, argv, the runtime root it was started for
 * (its DSH_GO_RUNTIME_ROOT, null when it has none) and its working directory.
 */
public final class ProcessInfo {
    public final int pid;
    public final int ppid;
    public final String comm;
    public final List argv;
    public final String runtimeRoot;
    public final String cwd;

    public ProcessInfo(int pid, int ppid, String comm, List argv, String runtimeRoot, String cwd) {
        this.pid = pid;
        this.ppid = ppid;
        this.comm = comm;
        this.argv = argv;
        this.runtimeRoot = runtimeRoot;
        this.cwd = cwd;
    }

    /** A runtime process proper: one started with the runtime root variable. */
    public final boolean isOwned() {
        return runtimeRoot != null;
    }
}
