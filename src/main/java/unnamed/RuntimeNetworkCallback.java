package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

/**
 * Follows the default network for the runtime service: records in the runtime's network state
 * whether the app's network access is blocked, and since when, and hands its DNS servers to the
 * rootfs. Only the callback holding the current token may change the state.
 */
public final class RuntimeNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final DshRuntime runtime;
    public final Object token;

    public RuntimeNetworkCallback(DshRuntime runtime, Object token) {
        this.runtime = runtime;
        this.token = token;
    }

    /**
     * The default network's DNS servers go into the rootfs's resolv.conf, on the runtime's
     * executor (ProbeTask kind 2), while this launch and this callback are still current.
     */
    @Override
    public void onLinkPropertiesChanged(Network network, android.net.LinkProperties properties) {
        runtime.executor.execute(new ProbeTask(runtime, runtime.launchGeneration, token, PhoneDiagnostics.filterDnsAddresses(properties.getDnsServers()), 2));
    }

    @Override
    public void onBlockedStatusChanged(Network network, boolean blocked) {
        NetworkState state = runtime.networkState;
        boolean changed;
        synchronized (state) {
            if (state.token != token) {
                return;
            }
            changed = state.blocked != blocked;
            state.blocked = blocked;
            state.blockedAt = blocked ? (changed || state.blockedAt == null ? Long.valueOf(System.currentTimeMillis()) : state.blockedAt) : null;
        }
        if (changed) {
            String line = "[dsh-app] network " + (blocked ? "blocked for the app" : "available again");
            runtime.logLine(line, "system", line);
            runtime.notifyStatus();
        }
    }
}
