/*
 * Deferred action that, when invoked, seals a task by its id through the owner's backgroundControl
 * and then marks it finished in taskTracker. Each type value runs the same steps. A null task
 * makes the call do nothing, and every path returns Unit.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class SealTaskAction implements Function0 {
  public final int type;
  public final HttpRequestContext task;
  public final PhoneControl owner;

  public SealTaskAction(
      HttpRequestContext task, PhoneControl owner, int type) {
    this.type = type;
    this.task = task;
    this.owner = owner;
  }

  @Override
  public final Object invoke() {
    int type = this.type;
    PhoneControl control = this.owner;
    HttpRequestContext cb = this.task;
    switch (type) {
    case 0:
      if (cb != null) {
        control.backgroundControl.sealTask(cb.config.taskInfo().id);
        control.taskTracker.finish(cb);
      }
      return Unit.INSTANCE;
    default:
      if (cb != null) {
        control.backgroundControl.sealTask(cb.config.taskInfo().id);
        control.taskTracker.finish(cb);
      }
      return Unit.INSTANCE;
    }
  }
}
