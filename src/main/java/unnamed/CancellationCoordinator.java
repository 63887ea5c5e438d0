package unnamed;

import kotlin.jvm.functions.Function0;

/** Cancels the current {@link ActiveCall} and flags its task on the owning {@link LoaderTask}. */
public final class CancellationCoordinator {
  public final LoaderTask owner;
  public final TimedExecutor dispatcher;
  public final TaskCommandHandler clock;
  public final TaskInvoker limiter;
  public final PhoneControllerTask listener;
  public final FunctionReferenceAdapter guard;
  public final Object lock = new Object();
  public ActiveCall activeCall;
  public final SelfCheckLeases leases = new SelfCheckLeases();
  public Function0 onChanged;

  public CancellationCoordinator(LoaderTask owner, TimedExecutor dispatcher, TaskCommandHandler clock, TaskInvoker limiter, PhoneControllerTask listener, FunctionReferenceAdapter guard) {
    this.owner = owner;
    this.dispatcher = dispatcher;
    this.clock = clock;
    this.limiter = limiter;
    this.listener = listener;
    this.guard = guard;
  }

  /**
   * Runs the operation; unless both checks pass while the call is not cancelled, it then calls
   * {@link GuardHooks#onSettled()}.
   */
  public static void runGuarded(BooleanSupplierLike begin, Function0 finish, CancellationCoordinator coordinator, ActiveCall activeCall, Function0 operation) {
    operation.invoke();
    if ((Boolean) begin.invoke() && (Boolean) finish.invoke()) {
      boolean cancelled;
      synchronized (coordinator.lock) {
        cancelled = activeCall.cancelled;
      }
      if (!cancelled) {
        return;
      }
    }
    GuardHooks.onSettled();
  }

  /** The current trace run (any when runHandle is null, else the one with that handle), or null. */
  public java.util.Map read(String runHandle) {
    synchronized (lock) {
      ActiveCall ac = activeCall;
      return ac != null && (runHandle == null || ac.runHandle.equals(runHandle)) ? ac.map() : null;
    }
  }

  /** Cancels the current call, if any; a non-null handler must match the call's tag. */
  public void cancelFor(Object handler) {
    ActiveCall task = null;
    synchronized (lock) {
      ActiveCall ac = activeCall;
      if (ac != null && (handler == null || ac.token == handler)) {
        task = ac;
      }
    }
    if (task != null) {
      cancel(task);
    }
  }

  /** Cancels the given call if it can still be cancelled, checked under the lock. */
  public void cancel(ActiveCall activeCall) {
    boolean canceled;
    synchronized (lock) {
      canceled = activeCall.isCancellable();
      if (canceled) {
        activeCall.cancelled = true;
        if (activeCall.state != null) {
          activeCall.state = "cancelled";
        }
      }
    }
    if (canceled) {
      LoaderTask loader = owner;
      TaskHandle task = activeCall.task;
      synchronized (loader.stateLock) {
        if (loader.currentTask == task) {
          task.cancelRequested = true;
        }
      }
      dispatcher.interruptIfOwner(activeCall.task);
    }
  }
}
