package unnamed;

import java.util.ArrayList;
import java.util.Set;

/** One pass over /proc: the processes of our uid, pids that could not be read, pids gone, and whether listing failed. */
public final class ProcessScan {
    public final ArrayList processes;
    public final Set unavailable;
    public final Set gone;
    public final boolean listingFailed;

    public ProcessScan(ArrayList processes, Set unavailable, Set gone, boolean listingFailed) {
        this.processes = processes;
        this.unavailable = unavailable;
        this.gone = gone;
        this.listingFailed = listingFailed;
    }
}
