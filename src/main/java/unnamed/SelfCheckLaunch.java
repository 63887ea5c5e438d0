package unnamed;

import android.os.Bundle;

import io.github.taldafen.dsh_app.phone.background.OwnerScopeProtocol;
import io.github.taldafen.dsh_app.phone.background.PrivilegedChannel;
import io.github.taldafen.dsh_app.phone.background.Proto;

import kotlin.Unit;

/**
 * Runs a started self-check on the controller's executor: the channel probe over the borrowed
 * privileged channel, in an owner scope of its own on the server, which also tells whether a
 * background display can be made; then the scope's release and cleanup. A run that never started ({@code proceed} false) is only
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
        TestStatus cleanup = TestStatus.PASS;
        String cleanupError = null;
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
            TestStatus display = TestStatus.NOT_RUN;
            String error = null;
            PrivilegedChannel channel = run.borrow.getChannel();
            try {
                // The probe opens the run's maintenance scope on the server, under the run's handle.
                Bundle reply = OwnerScopeProtocol.INSTANCE.execute(channel, run.runHandle, request, () -> Unit.INSTANCE);
                status = reply.getBoolean("ok") ? TestStatus.PASS : TestStatus.FAIL;
                if (status == TestStatus.FAIL) {
                    error = reply.getString("error", ServiceErrorCode.INVALID_RESPONSE.getWire());
                } else {
                    display = reply.getBoolean(Proto.SELF_CHECK_DISPLAY_READY) ? TestStatus.PASS : TestStatus.FAIL;
                }
            } catch (Exception e) {
                status = TestStatus.FAIL;
                error = ServiceErrorCode.CHANNEL_UNAVAILABLE.getWire();
            }
            synchronized (guard.lock) {
                MultiPurposeHelper.recordStep(run.steps, DeviceCommand.CHANNEL,
                        run.cancelled ? TestStatus.CANCELLED : status, true, null, error, 8);
                MultiPurposeHelper.recordStep(run.steps, DeviceCommand.DISPLAY, display, true, null, null, 24);
            }
            // The scope the probe opened, and the display it made, are released on the server
            // before the channel goes back.
            boolean released = status != TestStatus.PASS;
            try {
                released = released || OwnerScopeProtocol.INSTANCE.release(channel, run.runHandle);
            } catch (Exception e) {
                released = false;
            }
            if (!released) {
                cleanup = TestStatus.FAIL;
                cleanupError = ServiceErrorCode.CHANNEL_UNAVAILABLE.getWire();
            }
        }
        guard.cleanUp(run);
        synchronized (guard.lock) {
            MultiPurposeHelper.recordStep(run.steps, DeviceCommand.CLEANUP, cleanup, true, null, cleanupError, 8);
        }
        guard.onChanged.invoke();
    }
}
