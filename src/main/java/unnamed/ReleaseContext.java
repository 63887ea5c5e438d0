package unnamed;

import io.github.taldafen.dsh_app.phone.background.BackgroundControl;
import io.github.taldafen.dsh_app.phone.background.BackgroundDisplayIo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.jvm.functions.Function0;

/**
 * One phone self-check run: the engine session it belongs to, its lease, the borrowed privileged
 * channel, its profile, and the steps recorded so far. Fields change under the controller's lock.
 */
public final class ReleaseContext {
    public final Object token;
    public final IdentityMatchCallable guard;
    public final SelfCheckLease lease;
    public final BackgroundControl.SelfCheckBorrow borrow;
    public final ReleaseTarget target;
    /** The resumed activity of the run's session, or null once it is gone. */
    public final Function0 activity;
    public final String runHandle = UUID.randomUUID().toString();
    public final List<Map<String, Object>> steps = new ArrayList<>();
    public String phase = "starting";
    public boolean cancelled;
    public boolean inProgress = true;
    public boolean cleanedUp;
    /** The display I/O whose owner scope the run's background display was opened under, once open. */
    public BackgroundDisplayIo<?> ownerScope;
    /** The target run id and release nonce of a TARGET_C2 run, set when its target is prepared. */
    public String targetRun;
    public String releaseNonce;
    /** Records the receipt that the release of a TARGET_C2 run hands back, as a step of this run. */
    public final ReleaseReceiptRecorder recorder = new ReleaseReceiptRecorder(this);

    public ReleaseContext(Object token, IdentityMatchCallable guard, SelfCheckLease lease,
            BackgroundControl.SelfCheckBorrow borrow, ReleaseTarget target, Function0 activity) {
        this.token = token;
        this.guard = guard;
        this.lease = lease;
        this.borrow = borrow;
        this.target = target;
        this.activity = activity;
    }

    /** The run as the status reply carries it. */
    public Map<String, Object> map() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("runHandle", runHandle);
        map.put("profile", target.getWire());
        map.put("phase", phase);
        map.put("cancelled", cancelled);
        map.put("inProgress", inProgress);
        map.put("steps", new ArrayList<>(steps));
        return map;
    }
}
