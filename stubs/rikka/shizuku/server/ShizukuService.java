// Stand-in for the Shizuku server (the ShizukuService of the Shizuku app, a host that runs as the
// shell user on a device and can't be had here). It serves the real Shizuku client API
// (rikka.shizuku.Shizuku, a served package) in this process: it attaches the app, answers the
// permission request as the user decides (allowPermission), and starts a user service by creating
// the class its ComponentName names with its (Context) constructor, as Shizuku does in its
// app_process, then hands its binder back.
package rikka.shizuku.server;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

import moe.shizuku.server.IRemoteProcess;
import moe.shizuku.server.IShizukuApplication;
import moe.shizuku.server.IShizukuService;
import moe.shizuku.server.IShizukuServiceConnection;
import rikka.shizuku.Shizuku;
import rikka.shizuku.ShizukuApiConstants;

public class ShizukuService extends IShizukuService.Stub {
    /** The uid Shizuku runs as when started over adb (the shell user). */
    public static final int SHELL_UID = 2000;

    private final Context context;
    private final Map<String, IBinder> services = new HashMap<>();
    private final Map<Integer, Integer> flags = new HashMap<>();
    private IShizukuApplication application;
    private volatile boolean granted;
    private volatile Boolean decision;

    public ShizukuService(Context context) {
        this.context = context;
    }

    /** Starts the server and delivers its binder to the app, as ShizukuProvider does. */
    public static ShizukuService start(Context context) {
        ShizukuService server = new ShizukuService(context);
        Shizuku.onBinderReceived(server, context.getPackageName());
        return server;
    }

    /** What the user answers in Shizuku's permission dialog (null: the dialog stays open). */
    public void allowPermission(Boolean allowed) {
        decision = allowed;
        if (allowed != null && allowed) granted = true;
    }

    @Override
    public int getVersion() {
        return ShizukuApiConstants.SERVER_VERSION;
    }

    @Override
    public int getUid() {
        return SHELL_UID;
    }

    @Override
    public int checkPermission(String permission) {
        return context.checkPermission(permission, -1, SHELL_UID);
    }

    @Override
    public IRemoteProcess newProcess(String[] cmd, String[] env, String dir) throws RemoteException {
        throw new RemoteException("newProcess is not served by this stand-in");
    }

    @Override
    public String getSELinuxContext() {
        return "u:r:shell:s0";
    }

    @Override
    public String getSystemProperty(String name, String defaultValue) {
        return System.getProperty(name, defaultValue);
    }

    @Override
    public void setSystemProperty(String name, String value) {
        System.setProperty(name, value);
    }

    @Override
    public int addUserService(IShizukuServiceConnection conn, Bundle options) throws RemoteException {
        if (!granted) throw new SecurityException("Permission denied");
        ComponentName component = options.getParcelable(ShizukuApiConstants.USER_SERVICE_ARG_COMPONENT);
        String key = component.flattenToString() + ":" + options.getString(ShizukuApiConstants.USER_SERVICE_ARG_TAG);
        IBinder binder = services.get(key);
        if (binder == null) {
            if (options.getBoolean(ShizukuApiConstants.USER_SERVICE_ARG_NO_CREATE, false)) return -1;
            try {
                Class<?> type = Class.forName(component.getClassName(), true, context.getClassLoader());
                java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor(Context.class);
                constructor.setAccessible(true);
                binder = (IBinder) constructor.newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot start user service " + component, e);
            }
            services.put(key, binder);
        }
        conn.connected(binder);
        return 0;
    }

    @Override
    public int removeUserService(IShizukuServiceConnection conn, Bundle options) throws RemoteException {
        ComponentName component = options.getParcelable(ShizukuApiConstants.USER_SERVICE_ARG_COMPONENT);
        String key = component.flattenToString() + ":" + options.getString(ShizukuApiConstants.USER_SERVICE_ARG_TAG);
        if (services.remove(key) != null) conn.died();
        return 0;
    }

    @Override
    public void requestPermission(int requestCode) throws RemoteException {
        Boolean allowed = decision;
        if (allowed == null || application == null) return;
        Bundle reply = new Bundle();
        reply.putBoolean(ShizukuApiConstants.REQUEST_PERMISSION_REPLY_ALLOWED, allowed);
        reply.putBoolean(ShizukuApiConstants.REQUEST_PERMISSION_REPLY_IS_ONETIME, false);
        application.dispatchRequestPermissionResult(requestCode, reply);
    }

    @Override
    public boolean checkSelfPermission() {
        return granted;
    }

    @Override
    public boolean shouldShowRequestPermissionRationale() {
        return Boolean.FALSE.equals(decision);
    }

    @Override
    public void attachApplication(IShizukuApplication application, Bundle args) throws RemoteException {
        this.application = application;
        Bundle reply = new Bundle();
        reply.putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_UID, SHELL_UID);
        reply.putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_VERSION, ShizukuApiConstants.SERVER_VERSION);
        reply.putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_PATCH_VERSION, ShizukuApiConstants.SERVER_PATCH_VERSION);
        reply.putString(ShizukuApiConstants.BIND_APPLICATION_SERVER_SECONTEXT, getSELinuxContext());
        reply.putBoolean(ShizukuApiConstants.BIND_APPLICATION_PERMISSION_GRANTED, granted);
        reply.putBoolean(ShizukuApiConstants.BIND_APPLICATION_SHOULD_SHOW_REQUEST_PERMISSION_RATIONALE,
                shouldShowRequestPermissionRationale());
        application.bindApplication(reply);
    }

    @Override
    public void exit() {
        services.clear();
        application = null;
    }

    @Override
    public void attachUserService(IBinder binder, Bundle options) {
        ComponentName component = options.getParcelable(ShizukuApiConstants.USER_SERVICE_ARG_COMPONENT);
        if (component != null) {
            services.put(component.flattenToString() + ":" + options.getString(ShizukuApiConstants.USER_SERVICE_ARG_TAG), binder);
        }
    }

    @Override
    public void dispatchPackageChanged(Intent intent) {
        // A removed or replaced app loses its user services.
        services.clear();
    }

    @Override
    public boolean isHidden(int uid) {
        return false;
    }

    @Override
    public void dispatchPermissionConfirmationResult(int requestUid, int requestPid, int requestCode, Bundle data) {
        allowPermission(data.getBoolean(ShizukuApiConstants.REQUEST_PERMISSION_REPLY_ALLOWED));
    }

    @Override
    public int getFlagsForUid(int uid, int mask) {
        Integer value = flags.get(uid);
        return value == null ? 0 : value & mask;
    }

    @Override
    public void updateFlagsForUid(int uid, int mask, int value) {
        Integer old = flags.get(uid);
        flags.put(uid, ((old == null ? 0 : old) & ~mask) | (value & mask));
    }
}
