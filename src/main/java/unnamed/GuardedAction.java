/*
 * A Function1 whose generic fields hold captured values for one of two checks, chosen by mode.
 * Mode 0 decides, while holding the PhoneControl lock, whether a deferred step may still run; mode
 * 1 stamps elapsed realtime and then either runs a loader with a LoaderCallback or records a skip.
 * The no-argument invoke runs media work off the main thread and posts its result back through the
 * plugin's main handler.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import java.util.concurrent.atomic.AtomicBoolean;

public final class GuardedAction implements Function1 {
public final int mode;
public final Object state;
public final Object gate;
public final Object input;
public final Object action;
public final Object flag;
public final long timestamp;
  /**
   * Mode 1: the timestamp is later passed to the LoaderCallback together with the same flag, task,
   * value and elapsed holder.
   */
  public GuardedAction(LongValue elapsed, LoadTask task, TimestampValue value, Function1 loader, AtomicBoolean flag, long monotonicTimestampMs) {
    this.mode = 1;
    this.state = elapsed;
    this.gate = task;
    this.input = value;
    this.action = loader;
    this.flag = flag;
    this.timestamp = monotonicTimestampMs;
  }
  /**
   * Mode 0: the timestamp is compared with control.generation, so an action built for an older
   * generation answers false.
   */
  public GuardedAction(PhoneControl control, long monotonicTimestampMs, DeferredAction gateCheck, ResultHolder holder, HttpRequestContext context, IconLookupTask check) {
    this.mode = 0;
    this.state = control;
    this.timestamp = monotonicTimestampMs;
    this.gate = gateCheck;
    this.input = holder;
    this.action = context;
    this.flag = check;
  }
  /**
   * MediaStorePlugin's photo work (mode 0 of this constructor, run through invoke()): the action runs
   * on a "dsh-media" thread and its value or error answers the call on the main thread.
   */
  public GuardedAction(Function0 action, MediaStorePlugin plugin, ResultCallback5 result, int mode) {
    this.mode = mode;
    this.action = action;
    this.state = plugin;
    this.input = result;
    this.gate = null;
    this.flag = null;
    this.timestamp = 0L;
  }

  /**
   * Ignores mode and returns Unit at once, before the work has run; both the value and any
   * Throwable are posted to mainHandler, so the callback is answered on that handler.
   */
  public final Object invoke() {
    Function0 work = (Function0) action;
    MediaStorePlugin plugin = (MediaStorePlugin) state;
    ResultCallback5 result = (ResultCallback5) input;
    BackgroundScheduler.start("dsh-media", (Runnable) () -> {
      try {
        Object value = work.invoke();
        plugin.mainHandler.post(() -> result.success(value));
      } catch (Throwable e) {
        plugin.mainHandler.post(() -> MediaStorePlugin.replyError(result, e));
      }
    }, 21);
    return kotlin.Unit.INSTANCE;
  }

  @Override
  public final Object invoke(Object o) {
    switch (mode) {
      case 0:
        {
          PhoneControl control = (PhoneControl) state;
          long monotonicTimestampMs = timestamp;
          DeferredAction gateCheck = (DeferredAction) gate;
          ResultHolder holder = (ResultHolder) input;
          HttpRequestContext context = (HttpRequestContext) action;
          IconLookupTask check = (IconLookupTask) flag;
          ElapsedTimer timer = (ElapsedTimer) o;
          // Throws NullPointerException on a null argument before the lock is taken.
          timer.getClass();
          boolean allowed;
          synchronized (control) {
            // The conditions short-circuit in order: the gate is invoked only on a matching
            // generation, and check only once the holder is valid and unexpired.
            if (control.generation == monotonicTimestampMs
                && (Boolean) gateCheck.invoke()
                && !holder.invalid) {
              long now = ((Number) context.config.clock.invoke()).longValue();
              Long expiry = holder.expiry;
              // A null expiry means false; otherwise the bound is strict, so with expiry 150 a
              // clock of 149 passes and 150 fails.
              if (expiry != null && now < expiry.longValue()) {
                allowed = (Boolean) check.invoke(timer);
              } else {
                allowed = false;
              }
            } else {
              allowed = false;
            }
          }
          return allowed;
        }
      default:
        {
          LongValue elapsed = (LongValue) state;
          LoadTask task = (LoadTask) gate;
          TimestampValue value = (TimestampValue) input;
          Function1 loader = (Function1) action;
          AtomicBoolean flag = (AtomicBoolean) this.flag;
          long monotonicTimestampMs = timestamp;
          ((LoaderScope) o).getClass();
          // Elapsed time is stored before the decision, so it is updated even when loading is
          // skipped.
          elapsed.value = ((Number) ElapsedRealtimeFunction.ELAPSED_REALTIME.invoke()).longValue();
          Object e = null;
          // An interrupted thread skips the load and the method returns null.
          if (task.canLoad(value) && !Thread.currentThread().isInterrupted()) {
            e = loader.invoke(new LoaderCallback(flag, task, value, monotonicTimestampMs, elapsed));
          } else {
              LoadGuard.onSkipped();
          }
          return e;
        }
    }
  }
}
