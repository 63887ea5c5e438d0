/*
 * Posts a boolean result to a callback: kind 0 treats the target as a CallbackHolder, and any
 * other kind treats it as a PluginResult.
 */
package unnamed;

public final class SuccessRunnable implements Runnable {

  public final int kind;
  public final Object success;
  public final boolean result;

  public SuccessRunnable(Object arg0, boolean arg1, int arg2) {
    this.kind = arg2;
    this.success = arg0;
    this.result = arg1;
  }

  @Override
  public final void run() {
    int localKind = kind;
    boolean localResult = result;
    Object target = success;
    switch (localKind) {
      case 0: {
        ResultCallback callback = ((CallbackHolder) target).callback;
        // A holder without a callback makes the run a silent no-op.
        if (callback != null) {
          callback.success(localResult);
        }
        return;
      }
      default: {
        PluginResult pluginResult = (PluginResult) target;
        AppState state = AppStateHolder.INSTANCE;
        pluginResult.success(localResult);
        return;
      }
    }
  }
}
