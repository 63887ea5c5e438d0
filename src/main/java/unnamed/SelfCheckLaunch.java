package unnamed;

import android.os.Bundle;

import android.hardware.display.DisplayManager;
import android.view.Display;

import io.github.taldafen.dsh_app.phone.background.BackgroundInputProbe;
import io.github.taldafen.dsh_app.phone.background.InputProbe;
import io.github.taldafen.dsh_app.phone.background.OwnerScopeProtocol;
import io.github.taldafen.dsh_app.phone.background.ProbeActivityContract;
import io.github.taldafen.dsh_app.phone.background.PrivilegedChannel;
import io.github.taldafen.dsh_app.phone.background.Proto;

import kotlin.Unit;

/**
 * Runs a started self-check on the controller's executor: the channel probe over the borrowed
 * privileged channel, in an owner scope of its own on the server, which also tells whether a
 * background display can be made; on that display the input probe (launch, tree, tap, input_probe);
 * then the scope's release and cleanup. A run that never started ({@code proceed} false) is only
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
            int displayId = -1;
            PrivilegedChannel channel = run.borrow.getChannel();
            try {
                // The probe opens the run's maintenance scope on the server, under the run's handle.
                Bundle reply = OwnerScopeProtocol.INSTANCE.execute(channel, run.runHandle, request, () -> Unit.INSTANCE);
                status = reply.getBoolean("ok") ? TestStatus.PASS : TestStatus.FAIL;
                if (status == TestStatus.FAIL) {
                    error = reply.getString("error", ServiceErrorCode.INVALID_RESPONSE.getWire());
                } else {
                    display = reply.getBoolean(Proto.SELF_CHECK_DISPLAY_READY) ? TestStatus.PASS : TestStatus.FAIL;
                    displayId = reply.getInt(Proto.DISPLAY_ID);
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
            if (display == TestStatus.PASS) {
                probeInput(channel, displayId);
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

    /**
     * The input probe on the run's display: its activity is started there (launch), the display's
     * tree is read in the run's scope (tree), the probe's element is tapped by the server with the
     * probe's down-time (tap), and the activity must confirm that gesture (input_probe). The step
     * a failure stops at fails with its code.
     */
    private void probeInput(PrivilegedChannel channel, int displayId) {
        DeviceCommand[] step = {DeviceCommand.LAUNCH};
        record(step[0], TestStatus.RUNNING, null, null);
        Display display = guard.context.getSystemService(DisplayManager.class).getDisplay(displayId);
        if (display == null) {
            record(step[0], TestStatus.FAIL, null, ServiceErrorCode.DEVICE_UNAVAILABLE.getWire());
            return;
        }
        BackgroundInputProbe probe = new BackgroundInputProbe(guard.context, display);
        // A failure of the probe is the step's; a failed cleanup after it is suppressed.
        try (probe) {
            probe.verify((target, downTime) -> {
                record(DeviceCommand.LAUNCH, TestStatus.PASS, null, null);
                step[0] = DeviceCommand.TREE;
                Bundle tree = execute(channel, new Bundle());
                if (!tree.getBoolean("ok") || tree.getInt(Proto.COUNT) == 0) {
                    throw new IllegalStateException(tree.getString("error", "treeUnavailable"));
                }
                record(DeviceCommand.TREE, TestStatus.PASS, null, null);
                step[0] = DeviceCommand.TAP;
                Bundle tap = new Bundle();
                tap.putInt(Proto.ELEMENT, 1);
                tap.putLong(ProbeActivityContract.TIME, downTime);
                Bundle tapped = execute(channel, tap);
                if (!tapped.getBoolean("ok")) throw new IllegalStateException(tapped.getString("error"));
                record(DeviceCommand.TAP, TestStatus.PASS, null, null);
                step[0] = DeviceCommand.INPUT_PROBE;
                return Unit.INSTANCE;
            });
        } catch (Exception e) {
            // The detail is the probe's own failure's, not its cleanup's after it.
            record(step[0], TestStatus.FAIL, e instanceof InputProbe.Failure && ((InputProbe.Failure) e).getObservation() != null
                    ? ((InputProbe.Failure) e).getObservation().encode() : probe.getFailureDetail(), e.getMessage());
            return;
        }
        record(DeviceCommand.INPUT_PROBE, TestStatus.PASS, null, null);
    }

    /** One request in the run's scope: observe without an element, tap with one. */
    private Bundle execute(PrivilegedChannel channel, Bundle request) {
        request.putString(Proto.OP, request.containsKey(Proto.ELEMENT) ? "tap" : "observe");
        request.putString(Proto.OWNER, run.runHandle);
        return OwnerScopeProtocol.INSTANCE.execute(channel, run.runHandle, request, () -> Unit.INSTANCE);
    }

    private void record(DeviceCommand step, TestStatus status, String detail, String error) {
        synchronized (guard.lock) {
            MultiPurposeHelper.recordStep(run.steps, step, status, true, detail, error, 0);
        }
        guard.onChanged.invoke();
    }
}
