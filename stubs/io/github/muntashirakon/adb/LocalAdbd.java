// Stand-in for a device's adbd with Wireless debugging on (a device can't be had here). It keeps
// what adbd keeps: the pairing code shown in the Wireless debugging dialog, the pairing and connect
// ports it advertises over mDNS, and the certificates of the clients paired with it. A stream it
// opens ("shell:CMD", "exec:CMD") runs CMD with /bin/sh as a local process on this machine; paths
// under /system/bin/ are looked up first in the directory given by the system property
// "adbd.system.bin" (the device's /system/bin), when that property is set. The shell runs as the
// shell user: $DEVICE_UID is 2000 (the app_process stand-in runs as that user). While Wireless
// debugging is on, the device's Settings.Global adb_wifi_enabled is 1, as the system sets it.
package io.github.muntashirakon.adb;

import android.app.ActivityThread;
import android.provider.Settings;

import java.io.File;
import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalAdbd {
    public static final String PAIRING_SERVICE = "adb-tls-pairing";
    public static final String CONNECT_SERVICE = "adb-tls-connect";

    private static final List<LocalAdbd> running = new CopyOnWriteArrayList<>();
    private static int nextPort = 37100;

    public final int pairingPort;
    public final int connectPort;
    private volatile String pairingCode;
    private final List<byte[]> paired = new CopyOnWriteArrayList<>();

    private LocalAdbd(String pairingCode, int pairingPort, int connectPort) {
        this.pairingCode = pairingCode;
        this.pairingPort = pairingPort;
        this.connectPort = connectPort;
    }

    /** Turns Wireless debugging on with the given pairing code (null: the pairing dialog is closed). */
    public static synchronized LocalAdbd start(String pairingCode) {
        LocalAdbd adbd = new LocalAdbd(pairingCode, nextPort++, nextPort++);
        running.add(adbd);
        wirelessDebugging(true);
        return adbd;
    }

    /** Turns Wireless debugging off: its ports stop answering. */
    public void stop() {
        running.remove(this);
        if (running.isEmpty()) wirelessDebugging(false);
    }

    private static void wirelessDebugging(boolean on) {
        Settings.Global.putInt(ActivityThread.currentApplication().getContentResolver(), "adb_wifi_enabled", on ? 1 : 0);
    }

    public void showPairingCode(String code) {
        pairingCode = code;
    }

    static List<LocalAdbd> running() {
        return new ArrayList<>(running);
    }

    /** The devices advertising their services on this machine (what mDNS would find). */
    public static List<LocalAdbd> runningDevices() {
        return running();
    }

    /** True while the pairing dialog is open, so the pairing service is advertised. */
    public boolean pairingOpen() {
        return pairingCode != null;
    }

    static LocalAdbd at(String host, int port, boolean pairing) {
        if (!isLoopback(host)) return null;
        for (LocalAdbd adbd : running) {
            if ((pairing ? adbd.pairingPort : adbd.connectPort) == port) return adbd;
        }
        return null;
    }

    static boolean isLoopback(String host) {
        return "127.0.0.1".equals(host) || "localhost".equals(host) || "::1".equals(host);
    }

    /** Pairing succeeds only with the code the dialog shows; the client's certificate is then trusted. */
    boolean pair(String code, Certificate certificate) {
        String shown = pairingCode;
        if (shown == null || !shown.equals(code)) return false;
        try {
            paired.add(certificate.getEncoded());
        } catch (CertificateEncodingException e) {
            return false;
        }
        // The dialog closes after a successful pairing.
        pairingCode = null;
        return true;
    }

    boolean trusts(Certificate certificate) {
        try {
            byte[] encoded = certificate.getEncoded();
            for (byte[] known : paired) {
                if (Arrays.equals(known, encoded)) return true;
            }
        } catch (CertificateEncodingException ignored) {
        }
        return false;
    }

    AdbStream open(String destination) throws IOException {
        String command;
        if (destination.startsWith("shell:")) command = destination.substring(6);
        else if (destination.startsWith("exec:")) command = destination.substring(5);
        else throw new IOException("unknown service " + destination);
        String systemBin = System.getProperty("adbd.system.bin");
        if (systemBin != null) command = command.replace("/system/bin/", new File(systemBin).getAbsolutePath() + "/");
        ProcessBuilder builder = new ProcessBuilder("/bin/sh", "-c", command);
        // adbd runs its shell as the shell user, uid 2000.
        builder.environment().put("DEVICE_UID", "2000");
        // The device's shell finds bare commands ("cmd package install ...") in /system/bin.
        if (systemBin != null) {
            builder.environment().put("PATH", new File(systemBin).getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
        }
        return new AdbStream(builder.start());
    }
}
