/*
 * Adapts Android display events to one of three targets chosen by kind, and each branch casts
 * target to the type it expects. Kind 0 relays added, changed and removed events to a list of
 * listeners. Kind 1 hands the default display to a DisplayConsumer when it changes. Other kinds
 * recompute a refresh period on a RefreshRateHolder and pass the rate to FlutterJNI. Only kind 0
 * reacts to added and removed events.
 */
package unnamed;

import android.hardware.display.DisplayManager;

import java.util.ArrayList;

public final class DisplayListenerDispatcher implements DisplayManager.DisplayListener {
    // Selects the behaviour: 0 fans out to a listener list, 1 reports the default display, other values update the refresh rate.
    public final int kind;
    public final Object target;
    public final DisplayManager displayManager;

    public DisplayListenerDispatcher(Object target, DisplayManager displayManager, int kind) {
        this.kind = kind;
        this.target = target;
        this.displayManager = displayManager;
    }

    @Override
    public final void onDisplayAdded(int i) {
        switch (this.kind) {
            case 0:
                ArrayList arrayList = (ArrayList) this.target;
                // The size is read once, so listeners appended during dispatch are not called for
                // this event.
                int size = arrayList.size();
                for (int i2 = 0; i2 < size; i2++) {
                    ((DisplayManager.DisplayListener) arrayList.get(i2)).onDisplayAdded(i);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onDisplayChanged(int i) {
        switch (this.kind) {
            case 0:
                // A changed event is relayed only while getDisplay still resolves the id, because
                // it returns null for a display that is no longer present.
                if (this.displayManager.getDisplay(i) != null) {
                    ArrayList arrayList = (ArrayList) this.target;
                    int size = arrayList.size();
                    for (int i2 = 0; i2 < size; i2++) {
                        ((DisplayManager.DisplayListener) arrayList.get(i2)).onDisplayChanged(i);
                    }
                }
                return;
            case 1:
                // Id 0 is the default display; changes to other displays are ignored here.
                if (i == 0) {
                    DisplayConsumer.accept((DisplayConsumer) this.target, this.displayManager.getDisplay(0));
                }
                return;
            default:
                if (i == 0) {
                    float refreshRate = this.displayManager.getDisplay(0).getRefreshRate();
                    RefreshRateHolder refreshRateHolder = (RefreshRateHolder) this.target;
                    // The period in nanoseconds is one second divided by the rate, truncated: 60
                    // Hz gives 16666666 ns and 120 Hz gives 8333333 ns.
                    refreshRateHolder.refreshPeriodNs = (long) (1.0E9d / ((double) refreshRate));
                    ((FlutterJNI) refreshRateHolder.renderer).setRefreshRateFPS(refreshRate);
                }
                return;
        }
    }

    @Override
    public final void onDisplayRemoved(int i) {
        switch (this.kind) {
            case 0:
                ArrayList arrayList = (ArrayList) this.target;
                int size = arrayList.size();
                for (int i2 = 0; i2 < size; i2++) {
                    ((DisplayManager.DisplayListener) arrayList.get(i2)).onDisplayRemoved(i);
                }
                return;
            default:
                return;
        }
    }

    private final void ignoreAdded(int i) {
    }

    private final void ignoreFirst(int i) {
    }

    private final void ignoreChanged(int i) {
    }

    private final void ignoreRemoved(int i) {
    }
}
