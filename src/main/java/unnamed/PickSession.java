package unnamed;

import android.os.CancellationSignal;

import java.util.ArrayList;

/** One file selection of an owner: its budgets, the files picked, and whether it still runs. */
public final class PickSession {
    public final String owner;
    public final UploadLimits limits;
    public final ArrayList files = new ArrayList();
    public volatile boolean active = true;
    /** Cancels provider queries and opens still running for this selection. */
    public final CancellationSignal cancellation = new CancellationSignal();

    public PickSession(String owner, UploadLimits limits) {
        this.owner = owner;
        this.limits = limits;
    }
}
