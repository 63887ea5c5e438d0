// Stand-in for libadb-android's io.github.muntashirakon.adb.android.AdbMdns (not served; the real
// one browses NsdManager): reports the ports that the stand-in adbds on this machine advertise for
// the service type, as mDNS would, once started.
package io.github.muntashirakon.adb.android;

import android.content.Context;

import java.net.InetAddress;

import io.github.muntashirakon.adb.LocalAdbd;

public class AdbMdns {
    public interface OnAdbDaemonDiscoveredListener {
        void onPortChanged(InetAddress hostAddress, int port);
    }

    private final String serviceType;
    private final OnAdbDaemonDiscoveredListener listener;
    private volatile boolean running;

    public AdbMdns(Context context, String serviceType, OnAdbDaemonDiscoveredListener listener) {
        this.serviceType = serviceType;
        this.listener = listener;
    }

    public void start() {
        running = true;
        for (LocalAdbd adbd : LocalAdbd.runningDevices()) {
            if (!running) return;
            if (LocalAdbd.PAIRING_SERVICE.equals(serviceType) && adbd.pairingOpen()) {
                listener.onPortChanged(InetAddress.getLoopbackAddress(), adbd.pairingPort);
            } else if (LocalAdbd.CONNECT_SERVICE.equals(serviceType)) {
                listener.onPortChanged(InetAddress.getLoopbackAddress(), adbd.connectPort);
            }
        }
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
