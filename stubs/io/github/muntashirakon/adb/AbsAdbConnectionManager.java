// Stand-in for libadb-android's io.github.muntashirakon.adb.AbsAdbConnectionManager (not served):
// a client of the stand-in adbd (LocalAdbd) on this machine. Pairing checks the code against the
// one the device shows and makes it trust this client's certificate; connecting needs that trust;
// streams run as local processes.
package io.github.muntashirakon.adb;

import android.content.Context;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.concurrent.TimeUnit;

public abstract class AbsAdbConnectionManager {
    private int api;
    private long timeoutMillis = Long.MAX_VALUE;
    private volatile LocalAdbd connected;

    protected abstract PrivateKey getPrivateKey();

    protected abstract Certificate getCertificate();

    protected abstract String getDeviceName();

    public void setApi(int api) {
        this.api = api;
    }

    public int getApi() {
        return api;
    }

    public void setTimeout(long timeout, TimeUnit unit) {
        timeoutMillis = unit.toMillis(timeout);
    }

    public boolean pair(String host, int port, String pairingCode) throws Exception {
        LocalAdbd adbd = LocalAdbd.at(host, port, true);
        if (adbd == null) throw new IOException("Connection refused: " + host + ":" + port);
        // The private key must exist as well; it signs the pairing in the real protocol.
        getPrivateKey();
        return adbd.pair(pairingCode, getCertificate());
    }

    public boolean connect(String host, int port) throws IOException, InterruptedException {
        LocalAdbd adbd = LocalAdbd.at(host, port, false);
        if (adbd == null) throw new IOException("Connection refused: " + host + ":" + port);
        if (!adbd.trusts(getCertificate())) return false;
        connected = adbd;
        return true;
    }

    /** Connects to the first device that advertises its connect service on this machine. */
    public boolean autoConnect(Context context, long timeoutMillis) throws IOException, InterruptedException,
            AdbPairingRequiredException {
        for (LocalAdbd adbd : LocalAdbd.running()) {
            if (!adbd.trusts(getCertificate())) throw new AdbPairingRequiredException("Pairing required");
            connected = adbd;
            return true;
        }
        return false;
    }

    public boolean isConnected() {
        LocalAdbd adbd = connected;
        return adbd != null && LocalAdbd.running().contains(adbd);
    }

    public void disconnect() {
        connected = null;
    }

    public AdbStream openStream(String destination) throws IOException, InterruptedException {
        LocalAdbd adbd = connected;
        if (adbd == null || !isConnected()) throw new IllegalStateException("Not connected to ADB.");
        return adbd.open(destination);
    }
}
