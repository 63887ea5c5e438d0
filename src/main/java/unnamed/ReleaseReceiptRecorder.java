package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Records, as a step of a self-check run, the receipt that releasing a TARGET_C2 run handed back:
 * whether it echoes the run's owner, run id and nonce at version 1, and the final main vector and
 * global focus it reports. A receipt that could not be read is recorded with every reply field null.
 */
public final class ReleaseReceiptRecorder {
    public final ReleaseContext run;

    public ReleaseReceiptRecorder(ReleaseContext run) {
        this.run = run;
    }

    /** Called under the guard's lock. */
    public void applyOcrResult(String owner, String targetRun, String releaseNonce, Object replyOwner,
            Object replyRun, Object replyNonce, Object version, Object ok, Object error,
            Object finalMainVector, Object finalGlobalFocus) {
        boolean matched = Objects.equals(owner, replyOwner) && Objects.equals(targetRun, replyRun)
                && Objects.equals(releaseNonce, replyNonce) && Objects.equals(1, version)
                && Boolean.TRUE.equals(ok);
        Map<String, Object> step = new LinkedHashMap<>();
        step.put("step", "releaseReceipt");
        step.put("matched", matched);
        if (error instanceof String) {
            step.put("error", error);
        }
        if (matched && finalMainVector instanceof String && finalGlobalFocus instanceof String) {
            step.put("finalMainVector", finalMainVector);
            step.put("finalGlobalFocus", finalGlobalFocus);
        }
        run.steps.add(step);
    }
}
