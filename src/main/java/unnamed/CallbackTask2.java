package unnamed;

import kotlin.jvm.functions.Function0;

import java.io.File;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import kotlin.Unit;

/**
 * A deferred call of several callers, chosen by kind. Kind 0: FilesPlugin's retry of
 * saveToDownloads once storage permission was granted; a second refusal is then an error.
 * Kind 9: the phone trace self-check KeepStateOwner started.
 */
public final class CallbackTask2 implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public CallbackTask2(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((FilesPlugin) this.first).saveToDownloads((File) this.second, (String) this.third, (String) this.fourth, (ResultCallback5) this.fifth, true);
                return Unit.INSTANCE;
            case 8: {
                // A screen id is the task's own when it names the screen last read for the
                // target's app.
                OperationLockManager manager = ((RuntimeHolder) this.first).manager;
                PhoneOperations target = (PhoneOperations) this.second;
                ScreenSnapshot stored = (ScreenSnapshot) manager.screenStates.get(target.getScreen());
                ((BooleanHolder) this.third).value = stored != null && Equality.areEqual(stored.id, (String) this.fourth);
                return Unit.INSTANCE;
            }
            case 9: {
                // The trace self-check, on the coordinator's executor: its task is the current one
                // while it reads the screen through the accessibility service (each read one trace, the reads spread over time),
                // as long as the session and the service are still the ones it started with. It
                // ends passed, failed or cancelled, and its lease goes back.
                CancellationCoordinator coordinator = (CancellationCoordinator) this.first;
                ActiveCall active = (ActiveCall) this.second;
                PhoneA11yService service = (PhoneA11yService) this.fourth;
                TaskHandle task = active.task;
                synchronized (coordinator.owner.stateLock) {
                    coordinator.owner.currentTask = task;
                }
                String state = "passed";
                for (int read = 0; read < ActiveCall.READS; read++) {
                    // The reads trace the screen over time, READ_INTERVAL_MS apart.
                    long next = System.nanoTime() + (read == 0 ? 0 : ActiveCall.READ_INTERVAL_MS) * 1_000_000L;
                    while (!task.cancelRequested && !active.cancelled && System.nanoTime() - next < 0) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                    if (task.cancelRequested || active.cancelled) {
                        state = "cancelled";
                        break;
                    }
                    if (!(Boolean) ((Function0) this.third).invoke() || !(Boolean) ((Function0) this.fifth).invoke()) {
                        state = "failed";
                        break;
                    }
                    int nodes = service.readNodes().size();
                    synchronized (coordinator.lock) {
                        active.traceIds.add(IdGenerator.newId() + ":" + nodes);
                        active.completedReads++;
                    }
                    coordinator.onChanged.invoke();
                }
                synchronized (coordinator.owner.stateLock) {
                    if (coordinator.owner.currentTask == task) {
                        coordinator.owner.currentTask = null;
                    }
                }
                synchronized (coordinator.lock) {
                    active.state = active.cancelled ? "cancelled" : state;
                    active.finishedAt = (Long) Clocks.NOW.invoke();
                }
                coordinator.leases.release(active.lease);
                coordinator.onChanged.invoke();
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalStateException("CallbackTask2 kind " + this.kind);
        }
    }
}
