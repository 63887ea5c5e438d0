package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.ArrayList;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkMonitor owner;

    public NetworkChangeCallback(NetworkMonitor owner) {
        this.owner = owner;
    }

    @Override
    public final void onAvailable(Network network) {
        NetworkMonitor networkMonitor = this.owner;
        // onAvailable receives no capabilities, so it queries the ConnectivityManager, which
        // returns null if the network has already gone.
        ArrayList capabilities = DispatchCallback.capabilitiesOf(((ConnectivityManager) networkMonitor.connectivity.manager).getNetworkCapabilities(network));
        DispatchRunnable dispatchRunnable = new DispatchRunnable(networkMonitor, capabilities, 27);
        networkMonitor.handler.post(dispatchRunnable);
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        NetworkMonitor networkMonitor = this.owner;
        ArrayList capabilities = DispatchCallback.capabilitiesOf(networkCapabilities);
        DispatchRunnable dispatchRunnable = new DispatchRunnable(networkMonitor, capabilities, 27);
        networkMonitor.handler.post(dispatchRunnable);
    }

    @Override
    public final void onLost(Network network) {
        NetworkMonitor networkMonitor = this.owner;
        networkMonitor.handler.postDelayed(new AbandonFocusTask(16, networkMonitor), 500L);
    }
}
