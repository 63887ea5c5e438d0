package unnamed;

import android.os.Bundle;

import io.github.taldafen.dsh_app.phone.background.Proto;

/**
 * Runs a started self-check on the controller's executor: the channel probe over the borrowed
 * privileged channel, then cleanup. A run that never started ({@code proceed} false) is only
 * cleaned up.
 */
public final class SelfCheckLaunch implements Runnable {
    private final boolean proceed;
    private final ReleaseGuard guard;
    private final ReleaseContext run;

    public SelfCheckLaunch(boolean proceed, ReleaseGuard guard, ReleaseContext run) {
        this.proceed = proceed;
        this.guard = guard;
        this.run = run;
    }

    @Override
    public void run() {
        if (proceed && guard.isCurrent(run)) {
            synchronized (guard.lock) {
                run.phase = "running";
                MultiPurposeHelper.recordStep(run.steps, DeviceCommand.CHANNEL, TestStatus.RUNNING, true, null, null, 24);
            }
            guard.onChanged.invoke();
            Bundle request = new Bundle();
            request.putString(Proto.OP, Proto.OP_SELF_CHECK_PROBE);
            request.putString(Proto.OWNER, run.runHandle);
            request.putInt(Proto.RELEASE_RECEIPT, 1);
            request.putInt(Proto.SELF_CHECK_PROBE_VERSION, 1);
            TestStatus status;
            String error = null;
            try {
                Bundle reply = run.borrow.getChannel().execute(request);
                status = reply.getBoolean("ok") ? TestStatus.PASS : TestStatus.FAIL;
                if (status == TestStatus.FAIL) {
                    error = reply.getString("error", ServiceErrorCode.INVALID_RESPONSE.getWire());
                }
            } catch (Exception e) {
                status = TestStatus.FAIL;
                error = ServiceErrorCode.CHANNEL_UNAVAILABLE.getWire();
            }
            synchronized (guard.lock) {
                MultiPurposeHelper.recordStep(run.steps, DeviceCommand.CHANNEL,
                        run.cancelled ? TestStatus.CANCELLED : status, true, null, error, 8);
            }
        }
        guard.cleanUp(run);
        synchronized (guard.lock) {
            MultiPurposeHelper.recordStep(run.steps, DeviceCommand.CLEANUP, TestStatus.PASS, true, null, null, 24);
        }
        guard.onChanged.invoke();
    }
}
