package unnamed;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The actions collected for one confirmation gate and request: the gate held weakly, the key
 * string kept only as its SHA-256 digest, at most 32 actions, and whether more were cut off.
 */
public final class CandidateListState {
    public final WeakReference gate;
    public final TaskOwner requestId;
    public final byte[] keyDigest;
    public final List actions;
    public final boolean truncated;

    public CandidateListState(WeakReference gate, TaskOwner requestId, byte[] keyDigest, List actions, boolean truncated) {
        this.gate = gate;
        this.requestId = requestId;
        this.keyDigest = keyDigest;
        this.actions = actions;
        this.truncated = truncated;
    }
}
