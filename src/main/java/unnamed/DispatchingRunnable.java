package unnamed;

import android.os.SystemClock;

/**
 * Runs one of several small jobs chosen by kind; 17 re-checks a ThermalStatePlugin's cool-down
 * once its recovery time has passed.
 */
public final class DispatchingRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchingRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                ThermalStatePlugin plugin = (ThermalStatePlugin) target;
                ThermalState state = plugin.thermalState;
                if (!plugin.listening || state.status == null) {
                    return;
                }
                boolean before = state.lightweight;
                state.updateState(state.status.intValue(), SystemClock.uptimeMillis());
                plugin.scheduleCoolDown();
                if (before != state.lightweight) {
                    plugin.emitState();
                }
            }
        }
    }
}
