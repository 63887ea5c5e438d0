package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import android.hardware.display.DisplayManager;
import android.view.Display;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import io.github.taldafen.dsh_app.phone.background.BackgroundCoordinateImage;
import io.github.taldafen.dsh_app.phone.background.BackgroundDisplayIo;
import io.github.taldafen.dsh_app.phone.background.BackgroundInputProbe;
import io.github.taldafen.dsh_app.phone.background.BackgroundLocalOcr;
import io.github.taldafen.dsh_app.phone.background.InputProbe;
import io.github.taldafen.dsh_app.phone.background.OwnerScopeProtocol;
import io.github.taldafen.dsh_app.phone.background.ProbeActivityContract;
import io.github.taldafen.dsh_app.phone.background.PrivilegedChannel;
import io.github.taldafen.dsh_app.phone.background.Proto;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs a started self-check on the controller's executor: the channel probe over the borrowed
 * privileged channel, in an owner scope of its own on the server, which also tells whether a
 * background display can be made; on that display the input probe (launch, tree, tap, input_probe);
 * then the scope's release and cleanup. A run of the targetC2 profile opens its target's scope
 * instead and drives PhoneSelfCheckTargetActivity on that display (see runTarget). A run that never
 * started ({@code proceed} false) is only cleaned up.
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
            if (run.target == ReleaseTarget.TARGET_C2) {
                if (!runTarget(run.borrow.getChannel())) {
                    cleanup = TestStatus.FAIL;
                    cleanupError = ServiceErrorCode.CHANNEL_UNAVAILABLE.getWire();
                }
                if (frame != null) {
                    readText();
                }
            } else {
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
                // The probe opens the run's maintenance scope on the server, under the run's handle;
                // a run cancelled while it waits for the channel sends nothing.
                Bundle reply = OwnerScopeProtocol.INSTANCE.execute(channel, run.runHandle, request, () -> {
                    if (!guard.isCurrent(run)) throw new IllegalStateException(ServiceErrorCode.CANCELLED.getWire());
                    return Unit.INSTANCE;
                });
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
            // Once cancelled (during the channel step too), no further step runs on the device.
            if (display == TestStatus.PASS && guard.isCurrent(run)) {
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
        }
        // The cleanup step is recorded before cleanUp reports the run finished.
        synchronized (guard.lock) {
            MultiPurposeHelper.recordStep(run.steps, DeviceCommand.CLEANUP, cleanup, true, null, cleanupError, 8);
        }
        guard.cleanUp(run);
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

    /** The frame the target's capture handed back, its size, and the ASCII text typed into the target. */
    private byte[] frame;
    private int frameWidth;
    private int frameHeight;
    private String typed;

    /**
     * The targetC2 profile: the target's scope is opened on the server with its own display
     * (channel, display), PhoneSelfCheckTargetActivity is started there under the run's key by
     * DisplayLaunchTask (launch), and its views are then read (tree), tapped (tap), scrolled and
     * taken back (scroll, back), typed into in Chinese and ASCII, and captured: its pattern for the
     * capture phase and then, phase by phase as TaskCallable advances it, for continuity. The
     * scope's release hands back the receipt of the main display (main). The step a failure stops
     * at fails with its code. Whether the scope was released.
     */
    private boolean runTarget(PrivilegedChannel channel) {
        BackgroundDisplayIo<PrivilegedChannel> io = new BackgroundDisplayIo<>();
        synchronized (guard.lock) {
            run.ownerScope = io;
            run.targetRun = IdGenerator.newId();
            run.releaseNonce = IdGenerator.newId();
        }
        Bundle created;
        try {
            Bundle create = targetRequest(io, Proto.OP_SELF_CHECK_TARGET_CREATE);
            create.putInt(Proto.RELEASE_RECEIPT, 1);
            created = io.call(() -> OwnerScopeProtocol.INSTANCE.first(io, channel, create, action -> {
                action.invoke();
                return true;
            }));
        } catch (Exception e) {
            created = null;
        }
        boolean open = created != null && created.getBoolean("ok");
        synchronized (guard.lock) {
            MultiPurposeHelper.recordStep(run.steps, DeviceCommand.CHANNEL, run.cancelled ? TestStatus.CANCELLED
                    : created != null ? TestStatus.PASS : TestStatus.FAIL, true, null,
                    created == null ? ServiceErrorCode.CHANNEL_UNAVAILABLE.getWire() : null, 8);
            MultiPurposeHelper.recordStep(run.steps, DeviceCommand.DISPLAY, open ? TestStatus.PASS : TestStatus.FAIL, true, null,
                    open ? null : created != null ? created.getString("error", ServiceErrorCode.DEVICE_UNAVAILABLE.getWire())
                            : ServiceErrorCode.CHANNEL_UNAVAILABLE.getWire(), 24);
        }
        guard.onChanged.invoke();
        if (open) {
            SelfCheckSession session = new SelfCheckSession(run.targetRun, null);
            session.state = SelfCheckState.C2;
            session.targetConfirmed = true;
            SelfCheckRequest request = SelfCheckRequest.open(session);
            try {
                driveTarget(io, channel, session, request, created.getInt(Proto.DISPLAY_ID));
            } finally {
                // The target closes with the run, before its display goes.
                synchronized (session.lock) {
                    session.finished = true;
                }
                onMain(() -> {
                    if (session.activity != null) session.activity.finish();
                    return null;
                });
                request.close();
            }
        }
        if (io.peer() == null) {
            // No scope was opened on the server, so there is none to release.
            io.seal();
            return true;
        }
        try {
            return io.release(new ReleaseInvoker(run, guard));
        } catch (Exception e) {
            return false;
        }
    }

    private void driveTarget(BackgroundDisplayIo<PrivilegedChannel> io, PrivilegedChannel channel, SelfCheckSession session,
            SelfCheckRequest request, int displayId) {
        if (!guard.isCurrent(run)) return;
        record(DeviceCommand.LAUNCH, TestStatus.RUNNING, null, null);
        onMain(new DisplayLaunchTask(displayId, run.activity, new EligibilityCheck(guard, run), new LaunchState(session)));
        boolean shown = false;
        boolean launched;
        long deadline = System.nanoTime() + 10_000_000_000L;
        synchronized (session.lock) {
            while (!(shown = session.activity != null && session.targetReady) && session.foregroundSeen
                    && System.nanoTime() - deadline < 0) {
                try {
                    session.lock.wait(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            launched = session.foregroundSeen;
        }
        if (!shown || session.displayId != displayId) {
            record(DeviceCommand.LAUNCH, TestStatus.FAIL, null, (!launched ? ServiceErrorCode.TARGET_LAUNCH_DENIED
                    : !shown ? ServiceErrorCode.TARGET_UNAVAILABLE : ServiceErrorCode.TARGET_CHANGED).getWire());
            return;
        }
        record(DeviceCommand.LAUNCH, TestStatus.PASS, null, null);
        Bundle reply = step(io, channel, DeviceCommand.TREE, targetRequest(io, Proto.OP_SELF_CHECK_TARGET_READ));
        if (!matched(DeviceCommand.TREE, reply, Proto.TARGET_MATCHED, ServiceErrorCode.TARGET_CHANGED)) return;
        reply = step(io, channel, DeviceCommand.TAP, targetRequest(io, Proto.OP_SELF_CHECK_TARGET_TAP));
        if (!matched(DeviceCommand.TAP, reply, Proto.COUNTER_MATCHED, ServiceErrorCode.INPUT_UNCONFIRMED)) return;
        reply = step(io, channel, DeviceCommand.SCROLL, scopeRequest(io, Proto.OP_SCROLL));
        if (!matched(DeviceCommand.SCROLL, reply, "changed", ServiceErrorCode.INPUT_UNCONFIRMED)) return;
        Bundle back = scopeRequest(io, Proto.OP_KEY);
        back.putString(Proto.OP_KEY, "back");
        reply = step(io, channel, DeviceCommand.BACK, back);
        if (reply != null && session.activity == null) reply.putBoolean("changed", false);
        if (!matched(DeviceCommand.BACK, reply, "changed", ServiceErrorCode.TARGET_UNAVAILABLE)) return;
        // The Chinese text first: the ASCII text then stays in the field for the frame's OCR.
        reply = step(io, channel, DeviceCommand.TEXT_ZH, targetRequest(io, Proto.OP_SELF_CHECK_TARGET_TEXT_ZH));
        if (!matched(DeviceCommand.TEXT_ZH, reply, Proto.TEXT_MATCHED, ServiceErrorCode.TARGET_READBACK_MISMATCH)) return;
        reply = step(io, channel, DeviceCommand.TEXT_ASCII, targetRequest(io, Proto.OP_SELF_CHECK_TARGET_TEXT_ASCII));
        if (!matched(DeviceCommand.TEXT_ASCII, reply, Proto.TEXT_MATCHED, ServiceErrorCode.TARGET_READBACK_MISMATCH)) return;
        typed = reply.getString(Proto.TEXT);
        if (!advance(request, ImePhase.CAPTURE, DeviceCommand.CAPTURE)) return;
        reply = step(io, channel, DeviceCommand.CAPTURE, targetRequest(io, Proto.OP_SELF_CHECK_TARGET_CAPTURE));
        if (!matched(DeviceCommand.CAPTURE, reply, "patternMatched", ServiceErrorCode.TARGET_FRAME_MISMATCH)) return;
        frame = reply.getByteArray(Proto.PREVIEW_BYTES);
        frameWidth = reply.getInt(Proto.PREVIEW_WIDTH);
        frameHeight = reply.getInt("previewHeight");
        for (ImePhase phase : new ImePhase[]{ImePhase.CONTINUITY_FIRST, ImePhase.CONTINUITY_SECOND, ImePhase.CONTINUITY_THIRD}) {
            if (!advance(request, phase, DeviceCommand.CONTINUITY)) return;
            reply = step(io, channel, DeviceCommand.CONTINUITY, targetRequest(io, Proto.OP_SELF_CHECK_TARGET_CONTINUITY));
            if (reply != null && !reply.getBoolean("patternMatched")) {
                reply.putString("error", ServiceErrorCode.TARGET_CONTINUITY_UNCONFIRMED.getWire());
            }
            if (!matched(DeviceCommand.CONTINUITY, reply, "patternMatched", ServiceErrorCode.TARGET_CONTINUITY_UNCONFIRMED)) return;
        }
    }

    /** The target's next phase, on the main thread where its views live (TaskCallable); false, failing the step, when it did not advance. */
    private boolean advance(SelfCheckRequest request, ImePhase phase, DeviceCommand step) {
        if (Boolean.TRUE.equals(onMain(new TaskCallable(request, phase, 3)))) return true;
        record(step, TestStatus.FAIL, null, ServiceErrorCode.TARGET_UNAVAILABLE.getWire());
        return false;
    }

    /** Sends one step's request in the target's scope while the run is current; null when it is not, or the channel failed. */
    private Bundle step(BackgroundDisplayIo<PrivilegedChannel> io, PrivilegedChannel channel, DeviceCommand step, Bundle request) {
        if (!guard.isCurrent(run)) return null;
        record(step, TestStatus.RUNNING, null, null);
        try {
            return io.call(() -> OwnerScopeProtocol.INSTANCE.execute(channel, io.getOwner(), request, () -> Unit.INSTANCE));
        } catch (Exception e) {
            record(step, TestStatus.FAIL, null, ServiceErrorCode.CHANNEL_UNAVAILABLE.getWire());
            return null;
        }
    }

    /** Records the step: passed when the reply is ok with the flag set, else failed with the reply's error or the code. */
    private boolean matched(DeviceCommand step, Bundle reply, String flag, ServiceErrorCode code) {
        if (reply == null) return false;
        boolean pass = reply.getBoolean("ok") && reply.getBoolean(flag);
        record(step, pass ? TestStatus.PASS : TestStatus.FAIL, null, pass ? null : reply.getString("error", code.getWire()));
        return pass;
    }

    private Bundle targetRequest(BackgroundDisplayIo<PrivilegedChannel> io, String op) {
        Bundle request = scopeRequest(io, op);
        request.putInt(Proto.SELF_CHECK_TARGET_C2_VERSION, 1);
        request.putString(Proto.TARGET_RUN, run.targetRun);
        request.putString(Proto.STEP_NONCE, IdGenerator.newId());
        return request;
    }

    private static Bundle scopeRequest(BackgroundDisplayIo<PrivilegedChannel> io, String op) {
        Bundle request = new Bundle();
        request.putString(Proto.OP, op);
        request.putString(Proto.OWNER, io.getOwner());
        return request;
    }

    /**
     * The OCR step: the captured frame's text, read on the device (BackgroundLocalOcr); it passes when
     * the ASCII text typed into the target is among what was read, which is the step's detail.
     */
    private void readText() {
        record(DeviceCommand.OCR, TestStatus.RUNNING, null, null);
        BackgroundLocalOcr.Read read = BackgroundLocalOcr.INSTANCE.read(frame,
                new BackgroundCoordinateImage.Receipt(run.releaseNonce, frameWidth, frameHeight),
                OcrTaskRunner.get(guard.context), SystemClock.uptimeMillis() + 15_000, () -> !guard.isCurrent(run));
        if (!(read.getText() instanceof Recognized)) {
            record(DeviceCommand.OCR, TestStatus.FAIL, String.valueOf(read.getText()), ServiceErrorCode.TARGET_FRAME_UNAVAILABLE.getWire());
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Object line : ((Recognized) read.getText()).lines) {
            text.append(text.length() > 0 ? "\n" : "").append(((OcrLine) line).text);
        }
        boolean pass = typed != null && text.toString().contains(typed);
        record(DeviceCommand.OCR, pass ? TestStatus.PASS : TestStatus.FAIL, text.length() > 200 ? text.substring(0, 200) : text.toString(),
                pass ? null : ServiceErrorCode.TARGET_READBACK_MISMATCH.getWire());
    }

    /** Runs the work on the main thread, where the target's views live, and waits for it; null when it failed or timed out. */
    private static Object onMain(Callable<Object> work) {
        FutureTask<Object> task = new FutureTask<>(work);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
        try {
            return task.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            return null;
        }
    }

    /** One request in the run's scope, while the run is current: observe without an element, tap with one. */
    private Bundle execute(PrivilegedChannel channel, Bundle request) {
        if (!guard.isCurrent(run)) throw new IllegalStateException(ServiceErrorCode.CANCELLED.getWire());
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
