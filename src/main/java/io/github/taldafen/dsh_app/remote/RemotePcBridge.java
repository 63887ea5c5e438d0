package io.github.taldafen.dsh_app.remote;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.rc.android.nativebridge.NativeCallback;
import com.rc.android.nativebridge.RcNative;

import java.net.InetAddress;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's side of the remote-PC library: starts it once ("remote-pc-init"), keeps what it reports
 * (the pairing hint and the paired PCs) and the PC the user made active, and passes on pairing,
 * scans, network changes and the host's foreground state.
 */
public final class RemotePcBridge implements NativeCallback {
    public static final RemotePcBridge INSTANCE = new RemotePcBridge();
    private static final String TAG = "RemotePcBridge";
    private static final String PREFS = "remote_pc";

    private final AtomicBoolean started = new AtomicBoolean();
    private final CountDownLatch initDone = new CountDownLatch(1);
    /**
     * True once nativeInit answered ok. Until then no other native call is made.
     */
    private volatile boolean ready;
    private volatile boolean hostForeground;
    private volatile String hint = "";
    private volatile String devicesJson = "[]";
    private volatile String activeDeviceId = "";
    private volatile Context context;

    private RemotePcBridge() {}

    /**
     * Runs on the "remote-pc-init" thread. A library that can't be loaded or an init that fails
     * leaves the bridge not ready; either way the callers waiting on the init are released.
     * MainActivity starts the thread on each create; the library is started once a process.
     */
    public final void init(Context context) {
        if (!this.started.compareAndSet(false, true)) {
            return;
        }
        try {
            Context app = context.getApplicationContext();
            this.context = app;
            SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String deviceId = prefs.getString("device_id", null);
            // A random id made on the first start names this install to the PCs from then on.
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                prefs.edit().putString("device_id", deviceId).apply();
            }
            this.activeDeviceId = prefs.getString("active_device", "");
            RcNative rc = RcNative.INSTANCE;
            String reply = rc.nativeInit(app, deviceId, Build.FINGERPRINT, this);
            if (!RemotePcBridgeKt.jsonOk(reply)) {
                Log.w(TAG, "remote PC init failed: " + reply);
                return;
            }
            this.hint = new JSONObject(reply).optString("hint", "");
            String name = Settings.Global.getString(app.getContentResolver(), "device_name");
            rc.nativeSetDeviceName(name == null ? Build.MODEL : name);
            // 0 is a phone, 1 a tablet (smallest width of 600 dp or more).
            rc.nativeSetSelfForm(app.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? 1 : 0);
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            Network network = connectivity.getActiveNetwork();
            rc.nativeSetLocalSubnets(subnets(network == null ? null : connectivity.getLinkProperties(network)));
            this.ready = true;
            this.setHostForeground(this.hostForeground);
            connectivity.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onLinkPropertiesChanged(Network changed, LinkProperties properties) {
                    RcNative.INSTANCE.nativeSetLocalSubnets(subnets(properties));
                    RcNative.INSTANCE.nativeNetworkChanged();
                }

                @Override
                public void onLost(Network lost) {
                    RcNative.INSTANCE.nativeSetLocalSubnets("");
                    RcNative.INSTANCE.nativeNetworkChanged();
                }
            });
        } catch (Throwable e) {
            // UnsatisfiedLinkError when the library is missing for this ABI.
            Log.w(TAG, "remote PC init failed", e);
        } finally {
            this.initDone.countDown();
        }
    }

    /**
     * The networks of the link's addresses as comma-separated CIDRs, for the library's scan.
     */
    static String subnets(LinkProperties properties) {
        StringBuilder cidrs = new StringBuilder();
        if (properties == null) {
            return "";
        }
        for (LinkAddress address : properties.getLinkAddresses()) {
            byte[] bytes = address.getAddress().getAddress();
            int prefix = address.getPrefixLength();
            for (int i = 0; i < bytes.length; i++) {
                int keep = Math.max(0, Math.min(8, prefix - 8 * i));
                bytes[i] &= (byte) (0xff00 >> keep);
            }
            try {
                if (cidrs.length() > 0) {
                    cidrs.append(',');
                }
                cidrs.append(InetAddress.getByAddress(bytes).getHostAddress()).append('/').append(prefix);
            } catch (Exception e) {
                // getByAddress only fails on a wrong length, which an address never has.
            }
        }
        return cidrs.toString();
    }

    private boolean awaitReady() {
        try {
            this.initDone.await(10L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return this.ready;
    }

    /**
     * Tells the library whether the app is in front. Before the init it is only remembered, and
     * the init passes it on.
     */
    public final void setHostForeground(boolean foreground) {
        this.hostForeground = foreground;
        if (!this.ready) {
            return;
        }
        if (foreground) {
            RcNative.INSTANCE.nativeOnForeground();
        } else {
            RcNative.INSTANCE.nativeOnBackground();
        }
    }

    @Override
    public final void onDevicesChanged(String devicesJson) {
        this.devicesJson = devicesJson;
    }

    /**
     * Pairs the PC whose code the user pasted; waits for the init. The library's JSON answer is
     * returned as it is.
     */
    public final String addDevice(String code) {
        if (!this.awaitReady()) {
            return "{\"ok\":false,\"error\":\"not_initialized\"}";
        }
        return RcNative.INSTANCE.nativePasteCode(code);
    }

    /**
     * Every paired PC, online or not, as a JSON array; each has "active" set for the PC the user
     * chose. Waits for the init.
     */
    public final String listDevicesAll() {
        this.awaitReady();
        try {
            JSONArray devices = new JSONArray(this.devicesJson);
            for (int i = 0; i < devices.length(); i++) {
                JSONObject device = devices.getJSONObject(i);
                device.put("active", this.activeDeviceId.equals(device.optString("id")));
            }
            return devices.toString();
        } catch (Exception e) {
            return "[]";
        }
    }

    /**
     * The name of the active PC while it is still paired, else null.
     */
    public final String activeDeviceName() {
        try {
            JSONArray devices = new JSONArray(this.devicesJson);
            for (int i = 0; i < devices.length(); i++) {
                JSONObject device = devices.getJSONObject(i);
                if (this.activeDeviceId.equals(device.optString("id"))) {
                    return device.optString("name");
                }
            }
        } catch (Exception e) {
            // A list that does not parse has no active PC.
        }
        return null;
    }

    /**
     * The PC the app works with; an empty id clears it. Kept across starts.
     */
    public final void setActiveDevice(String deviceId) {
        this.activeDeviceId = deviceId;
        Context context = this.context;
        if (context != null) {
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("active_device", deviceId).apply();
        }
    }

    /**
     * This phone's pairing hint from the library, empty before the init.
     */
    public final String pairingHint() {
        return this.hint;
    }

    public final void rescan() {
        if (this.ready) {
            RcNative.INSTANCE.nativeTriggerScan();
        }
    }
}
