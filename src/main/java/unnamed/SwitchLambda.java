/*
 * Packs several single-argument callbacks into one Function1, chosen by kind and acting on the
 * captured target. Most branches perform a side effect and return Unit, such as setting a socket
 * timeout, queueing a value or completing a deferred. Others return a result: a built sequence, a
 * formatted name, a looked-up value, a shell call result or a new camera graph handle. The default
 * branch handles every kind that has no case of its own.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import android.hardware.camera2.CaptureResult;
import android.net.LocalSocket;
import android.os.Bundle;

import io.github.taldafen.dsh_app.phone.shell.IAndroidShell;
import io.github.taldafen.dsh_app.phone.shell.ShellShizukuBackend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

public final class SwitchLambda implements Function1 {
    public final int kind;
    public final Object target;

    /**
     * The session argument is not stored; only the socket is captured, under kind 0.
     */
    public SwitchLambda(LocalSocketSession session, LocalSocket socket) {
        this.kind = 0;
        this.target = socket;
    }

    public SwitchLambda(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                LocalSocket localSocket = (LocalSocket) this.target;
                // The argument must be an Integer; any failure while setting the timeout goes to
                // Failures.report and is not rethrown.
                int intValue = ((Integer) obj).intValue();
                try {
                    localSocket.setSoTimeout(intValue);
                } catch (Throwable th) {
                    Failures.report(th);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                EventSinkFactory eventSinkFactory = (EventSinkFactory) this.target;
                Map map2 = (Map) obj;
                eventSinkFactory.success(map2);
                return Unit.INSTANCE;
            }
            case 6: {
                PhonePlanResult phonePlanResult = (PhonePlanResult) this.target;
                ((Integer) obj).intValue();
                List list2 = phonePlanResult.steps;
                // Passes the steps list through two SwitchingIterable stages with DispatchFunction
                // 10 and 11, then wraps the result in a FilteredSequence with TransformFunction
                // 20.
                return new FilteredSequence(new SwitchingIterable(new SwitchingIterable(new ResolveList(0, list2), new DispatchFunction(10)), new DispatchFunction(11)), false, new TransformFunction(20));
            }
            case 7:
                ((kotlin.collections.ArrayDeque) ((Extractor2) this.target).buffer).addLast(obj);
                return Unit.INSTANCE;
            case 8: {
                Unit unit = Unit.INSTANCE;
                // Completes the captured deferred with Unit, ignoring the argument.
                kotlinx.coroutines.CompletableDeferredKt.completeWith((kotlinx.coroutines.CompletableDeferred) this.target, unit);
                return unit;
            }
            case 9: {
                kotlinx.coroutines.CompletableDeferred pendingCalls = ((RequestCloseById) this.target).pendingCalls;
                Unit unit = Unit.INSTANCE;
                kotlinx.coroutines.CompletableDeferredKt.completeWith(pendingCalls, unit);
                return unit;
            }
            case 13: {
                FailureReport failureReport = (FailureReport) this.target;
                String str = (String) obj;
                // Looks up a recorded version for the key; the parts passed are the key in
                // backticks followed by @version, or by an empty string when no version exists,
                // e.g. key lib with version 7 gives parts for `lib`@7.
                String str2 = (String) failureReport.lastGoodVersions.get(str);
                return Failures.concat("`", str, "`", str2 != null ? "@".concat(str2) : "");
            }
            case 15:
                return ((CompanionScreenSettings) this.target).costs.opt((String) obj);
            case 16:
                return ShellShizukuBackend.callWithShell((IAndroidShell) this.target, (Bundle) obj);
            default: {
                CameraGraphLauncher launcher = (CameraGraphLauncher) this.target;
                Request2 request2 = (Request2) obj;
                CameraGraphRegistry registry = launcher.registry;
                CameraGraphHandle handle;
                // Holding the registry lock makes the closed check, the id allocation and the
                // graph creation one atomic step; once the registry is closed, every request fails
                // with IllegalStateException.
                synchronized (registry.lock) {
                    if (registry.closed) {
                        throw new IllegalStateException("Check failed.");
                    }
                    CameraGraphIdCounter counter = CameraGraphId.counter;
                    // Takes the counter's new value after incrementing, so a counter that held 4
                    // names this graph CameraGraph-5.
                    String name = "CameraGraph-" + CameraGraphIdCounter.NEXT_ID.incrementAndGet(counter);
                    handle = registry.createGraph(request2, new CameraGraphId(name));
                }
                return handle;
            }
        }
    }
}
