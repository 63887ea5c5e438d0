package unnamed;

import android.os.PowerManager;
import android.os.SystemClock;

/**
 * Takes PowerManager's thermal status changes into the plug-in's state, for the session it was
 * registered in, and sends the new state to the event stream.
 */
public final class ThermalStatusListener implements PowerManager.OnThermalStatusChangedListener {
    public final ThermalStatePlugin plugin;
    public final long session;

    public ThermalStatusListener(ThermalStatePlugin plugin, long session) {
        this.plugin = plugin;
        this.session = session;
    }

    @Override
    public final void onThermalStatusChanged(int status) {
        ThermalStatePlugin plugin = this.plugin;
        if (!plugin.listening || plugin.sessionCounter != session) {
            return;
        }
        plugin.thermalState.updateState(status, SystemClock.uptimeMillis());
        plugin.scheduleCoolDown();
        plugin.emitState();
    }
}
