// Stand-in for the Shizuku server (the ShizukuService of the Shizuku app, a host that runs as the
// shell user on a device and can't be had here). It serves the real Shizuku client API
// (rikka.shizuku.Shizuku, a served package) in this process: it attaches the app, answers the
// permission request as the user decides (allowPermission), and starts a user service as Shizuku
// does: in a process of its own, through the device's app_process, as the shell user
// (UserServiceProcess), then hands its binder to the app's connections; when that process ends,
// they are told the service died.
package rikka.shizuku.server;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
    private final Map<String, Record> services = new HashMap<>();
    private final Map<Integer, Integer> flags = new HashMap<>();
    private IShizukuApplication application;
    private volatile boolean granted;
    private volatile Boolean decision;
    private boolean inThisProcess;

    /** A user service: its binder once started, and the app's connections to it. */
    private static final class Record {
        final Set<IShizukuServiceConnection> connections = new LinkedHashSet<>();
        IBinder binder;
    }

    public ShizukuService(Context context) {
        this.context = context;
    }

    private static ShizukuService current;

    /**
     * Starts the server and delivers its binder to the app, as ShizukuProvider does. A server that
     * was running ends first, and its user services with it.
     */
    public static synchronized ShizukuService start(Context context) {
        if (current != null) current.end();
        ShizukuService server = current = new ShizukuService(context);
        Shizuku.onBinderReceived(server, context.getPackageName());
        return server;
    }

    /**
     * User services run in this process instead of one of their own: for tests whose service works
     * on the device's system (displays, activities, windows), which only this process's Android holds.
     */
    public ShizukuService inThisProcess() {
        inThisProcess = true;
        return this;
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
        Record record;
        IBinder binder;
        synchronized (services) {
            record = services.get(key);
            if (record == null) {
                if (options.getBoolean(ShizukuApiConstants.USER_SERVICE_ARG_NO_CREATE, false)) return -1;
                record = new Record();
                services.put(key, record);
                start(key, record, component, Binder.getCallingUid());
            }
            record.connections.add(conn);
            binder = record.binder;
        }
        if (binder != null) conn.connected(binder);
        return 0;
    }

    /** Starts the service off the caller's thread, as Shizuku does; its connections get it when it is up. */
    private void start(String key, Record record, ComponentName component, int appUid) {
        if (inThisProcess) {
            try {
                Class<?> type = Class.forName(component.getClassName(), true, context.getClassLoader());
                java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor(Context.class);
                constructor.setAccessible(true);
                record.binder = (IBinder) constructor.newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot start user service " + component, e);
            }
            return;
        }
        Thread starter = new Thread(() -> {
            IBinder binder = null;
            try {
                binder = UserServiceProcess.start(context, component, appUid, () -> ended(key, record));
            } catch (IOException e) {
                System.err.println("Shizuku: " + e);
            }
            List<IShizukuServiceConnection> told;
            synchronized (services) {
                record.binder = binder;
                told = new ArrayList<>(record.connections);
            }
            if (binder == null) ended(key, record);
            else for (IShizukuServiceConnection connection : told) {
                try {
                    connection.connected(binder);
                } catch (RemoteException ignored) {
                    // That app is gone.
                }
            }
        }, "shizuku-start-" + component.getShortClassName());
        starter.setDaemon(true);
        starter.start();
    }

    /** The service's process ended: it is forgotten, and its connections are told. */
    private void ended(String key, Record record) {
        List<IShizukuServiceConnection> told;
        synchronized (services) {
            services.remove(key, record);
            told = new ArrayList<>(record.connections);
            record.connections.clear();
        }
        for (IShizukuServiceConnection connection : told) {
            try {
                connection.died();
            } catch (RemoteException ignored) {
                // That app is gone.
            }
        }
    }

    @Override
    public int removeUserService(IShizukuServiceConnection conn, Bundle options) throws RemoteException {
        ComponentName component = options.getParcelable(ShizukuApiConstants.USER_SERVICE_ARG_COMPONENT);
        String key = component.flattenToString() + ":" + options.getString(ShizukuApiConstants.USER_SERVICE_ARG_TAG);
        Record record;
        synchronized (services) {
            record = services.get(key);
            if (record == null) return 0;
            if (conn != null) record.connections.remove(conn);
            // Without the remove flag only the connection goes; the service keeps running.
            if (!options.getBoolean(ShizukuApiConstants.USER_SERVICE_ARG_REMOVE, true)) return 0;
        }
        stop(key, record);
        return 0;
    }

    private void stop(String key, Record record) {
        if (record.binder instanceof UserServiceProcess) {
            // Its death tells the connections.
            ((UserServiceProcess) record.binder).destroy();
        } else {
            ended(key, record);
        }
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
        stopAll();
        application = null;
    }

    /** Shizuku stops (the user stops it, or the device restarts): its user services end with it. */
    public static synchronized void stop() {
        if (current == null) return;
        current.end();
        Shizuku.onBinderReceived(null, current.context.getPackageName());
        current = null;
    }

    /** The server's process ends: so do its user services, at once. */
    private void end() {
        Map<String, Record> all;
        synchronized (services) {
            all = new HashMap<>(services);
        }
        all.forEach((key, record) -> {
            if (record.binder instanceof UserServiceProcess) ((UserServiceProcess) record.binder).kill();
            else ended(key, record);
        });
    }

    private void stopAll() {
        Map<String, Record> all;
        synchronized (services) {
            all = new HashMap<>(services);
        }
        all.forEach(this::stop);
    }

    @Override
    public void attachUserService(IBinder binder, Bundle options) {
        ComponentName component = options.getParcelable(ShizukuApiConstants.USER_SERVICE_ARG_COMPONENT);
        if (component != null) {
            Record record = new Record();
            record.binder = binder;
            synchronized (services) {
                services.put(component.flattenToString() + ":" + options.getString(ShizukuApiConstants.USER_SERVICE_ARG_TAG), record);
            }
        }
    }

    @Override
    public void dispatchPackageChanged(Intent intent) {
        // A removed or replaced app loses its user services.
        stopAll();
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
