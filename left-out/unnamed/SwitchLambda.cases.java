// Cases of SwitchLambda (a merged class: each case was one small class) that no constructor in the app
// builds and whose types are gone from the tree; kept here, out of the build (see README).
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
            case 5: {
                List list = ((CompiledTrace) ((ArrayList) this.target).get(((Integer) obj).intValue())).task.steps;
                return new ResolveList(0, list);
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
            case 14: {
                TaskFilter taskFilter = (TaskFilter) this.target;
                TrackedTask task = (TrackedTask) obj;
                return new TimedTask(task, task.state.resolve(taskFilter).timestamp());
            }
            case 17:
                ((ActiveJobHolder) this.target).currentJob = null;
                return Unit.INSTANCE;
