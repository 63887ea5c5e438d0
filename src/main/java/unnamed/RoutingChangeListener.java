package unnamed;

import android.media.AudioDeviceInfo;
import android.media.AudioRouting;

/** Keeps the output device the owner's audio track is routed to, updated on each change. */
public final class RoutingChangeListener implements AudioRouting.OnRoutingChangedListener {
    public final AppDispatcher owner;
    public volatile AudioDeviceInfo routedDevice;

    public RoutingChangeListener(AppDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void onRoutingChanged(AudioRouting router) {
        AudioDeviceInfo device = router.getRoutedDevice();
        if (device != null) {
            routedDevice = device;
        }
    }
}
