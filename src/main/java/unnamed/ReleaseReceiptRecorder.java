package unnamed;

import java.util.Objects;

/**
 * Records, as the self-check run's main step, the receipt that releasing a TARGET_C2 run handed
 * back: it must echo the run's owner, run id and nonce at version 1, and report the main display's
 * tasks (finalMainVector) and focus (finalGlobalFocus) unchanged by the run. A receipt that could
 * not be read is recorded with every reply field null.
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
        String detail = matched ? "vector=" + finalMainVector + ";focus=" + finalGlobalFocus : null;
        ServiceErrorCode code = !matched ? ServiceErrorCode.RELEASE_UNCONFIRMED
                : "changed".equals(finalMainVector) || "changed".equals(finalGlobalFocus) ? ServiceErrorCode.MAIN_SAMPLES_CHANGED
                : !"unchanged".equals(finalMainVector) || !"unchanged".equals(finalGlobalFocus) ? ServiceErrorCode.MAIN_SAMPLES_INCOMPLETE
                : null;
        MultiPurposeHelper.recordStep(run.steps, DeviceCommand.MAIN, code == null ? TestStatus.PASS : TestStatus.FAIL, true,
                detail, code != null ? (error instanceof String ? (String) error : code.getWire()) : null, 0);
    }
}
