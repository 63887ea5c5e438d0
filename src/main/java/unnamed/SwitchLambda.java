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
                int intValue = ((Integer) obj).intValue();
                try {
                    localSocket.setSoTimeout(intValue);
                } catch (Throwable th) {
                    Failures.report(th);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ActionPlanner actionPlanner = (ActionPlanner) this.target;
                TaskOwner requestId = (TaskOwner) obj;
                Snapshot snapshot = actionPlanner.actionRecorder.snapshotFor(requestId);
                if (snapshot != null) {
                    return Integer.valueOf(snapshot.steps.size());
                }
                return null;
            }
            case 2: {
                PhoneTaskController controller = (PhoneTaskController) this.target;
                Value value = (Value) obj;
                boolean stopRequested = false;
                synchronized (controller.lock) {
                    if (controller.pendingRequest == null && value.active) {
                        RequestId request = controller.taskStore.findRequest(value.id);
                        RequestId observed;
                        if (request != null && request.lifecycle == value.lifecycle) {
                            observed = request;
                        } else {
                            observed = null;
                        }
                        controller.pendingRequest = observed;
                    }
                    RequestId pending = controller.pendingRequest;
                    if (pending != null && !controller.taskStore.isRunning(pending)) {
                        stopRequested = true;
                    }
                }
                Value v = controller.taskStore.currentState();
                if (!stopRequested) {
                    long currentTaskId = controller.taskStore.currentTaskId();
                    Long activeTaskId = controller.taskState.activeTaskId;
                    if (activeTaskId != null && currentTaskId == activeTaskId.longValue() && !v.stopped) {
                        if (v.paused) {
                            controller.finish(new CachedResult(12, "手机任务已暂停。请在继续后从当前屏幕接着操作。", true));
                        }
                    } else {
                        controller.finish(AgentResultMapper.taskStoppedResult());
                    }
                } else {
                    controller.finish(AgentResultMapper.taskStoppedResult());
                }
                return Unit.INSTANCE;
            }
            case 3: {
                PickerOptions pickerOptions = (PickerOptions) this.target;
                Map map = (Map) obj;
                pickerOptions.success(map);
                return Unit.INSTANCE;
            }
            case 4: {
                EventSinkFactory eventSinkFactory = (EventSinkFactory) this.target;
                Map map2 = (Map) obj;
                eventSinkFactory.success(map2);
                return Unit.INSTANCE;
            }
            case 5: {
                List list = ((CompiledTrace) ((ArrayList) this.target).get(((Integer) obj).intValue())).task.steps;
                return new ResolveList(0, list);
            }
            case 6: {
                PhonePlanResult phonePlanResult = (PhonePlanResult) this.target;
                ((Integer) obj).intValue();
                List list2 = phonePlanResult.steps;
                return new ConditionalSequence(new SwitchingIterable(new SwitchingIterable(new ResolveList(0, list2), new DispatchFunction(10)), new DispatchFunction(11)), false, new TransformFunction(20));
            }
            case 7:
                ((kotlin.collections.ArrayDeque) ((Extractor2) this.target).buffer).addLast(obj);
                return Unit.INSTANCE;
            case 8: {
                Unit unit = Unit.INSTANCE;
                kotlinx.coroutines.CompletableDeferredKt.completeWith((kotlinx.coroutines.CompletableDeferred) this.target, unit);
                return unit;
            }
            case 9: {
                kotlinx.coroutines.CompletableDeferred pendingCalls = ((RequestCloseById) this.target).pendingCalls;
                Unit unit = Unit.INSTANCE;
                kotlinx.coroutines.CompletableDeferredKt.completeWith(pendingCalls, unit);
                return unit;
            }
            case 10: {
                CameraCloser cameraCloser = (CameraCloser) this.target;
                ActiveCamera activeCamera = (ActiveCamera) obj;
                ((CameraCommandQueue) cameraCloser.controller.commandSink).enqueue(new CameraRequestClose(activeCamera));
                return Unit.INSTANCE;
            }
            case 11:
                ((kotlin.collections.ArrayDeque) ((RealFft) this.target).pendingItems).addLast(obj);
                return Unit.INSTANCE;
            case 12: {
                Map map3 = (Map) this.target;
                FrameMetadata frameMetadata = (FrameMetadata) obj;
                boolean z = true;
                for (Map.Entry entry : (Set<Map.Entry>) map3.entrySet()) {
                    CaptureResult.Key key = (CaptureResult.Key) entry.getKey();
                    List list3 = (List) entry.getValue();
                    if (!CollectionUtils.contains(list3, frameMetadata.metadata.get(key))) {
                        z = false;
                        break;
                    }
                }
                return Boolean.valueOf(z);
            }
            case 13: {
                FailureReport failureReport = (FailureReport) this.target;
                String str = (String) obj;
                String str2 = (String) failureReport.lastGoodVersions.get(str);
                return Failures.concat("`", str, "`", str2 != null ? "@".concat(str2) : "");
            }
            case 14: {
                TaskFilter taskFilter = (TaskFilter) this.target;
                TrackedTask task = (TrackedTask) obj;
                return new TimedTask(task, task.state.resolve(taskFilter).timestamp());
            }
            case 15:
                return ((CompanionScreenSettings) this.target).costs.opt((String) obj);
            case 16:
                return ShellShizukuBackend.callWithShell((IAndroidShell) this.target, (Bundle) obj);
            case 17:
                ((ActiveJobHolder) this.target).currentJob = null;
                return Unit.INSTANCE;
            default: {
                CameraGraphLauncher launcher = (CameraGraphLauncher) this.target;
                Request2 request2 = (Request2) obj;
                CameraGraphRegistry registry = launcher.registry;
                CameraGraphHandle handle;
                synchronized (registry.lock) {
                    if (registry.closed) {
                        throw new IllegalStateException("Check failed.");
                    }
                    CameraGraphIdCounter counter = CameraGraphId.counter;
                    String name = "CameraGraph-" + CameraGraphIdCounter.NEXT_ID.incrementAndGet(counter);
                    handle = registry.createGraph(request2, new CameraGraphId(name));
                }
                return handle;
            }
        }
    }
}
