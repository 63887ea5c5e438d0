package io.github.taldafen.dsh_app.phone.shell;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.github.taldafen.dsh_app.phone.background.ShizukuCleanup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import rikka.shizuku.Shizuku;

/**
 * The Android shell through Shizuku: binds AndroidShellMain as a Shizuku user service (it runs as
 * the shell user, or root under Sui), and opens a ShellLink over its binder.
 */
public final class ShellShizukuBackend {
    private static final int PERMISSION_REQUEST_CODE = 7402;
    private static final long BIND_TIMEOUT_MS = 10_000L;

    private final Context context;
    final Function0 onChanged;
    final Object guard = new Object();
    Binding current;
    private volatile ShellLink channel;

    public ShellShizukuBackend(Context context, Function0 onChanged) {
        this.context = context;
        this.onChanged = onChanged;
    }

    public static final class Binding {
        final Shizuku.UserServiceArgs args;
        final ShellShizukuBackend$connect$3 connection;
        private final CountDownLatch latch = new CountDownLatch(1);
        private volatile IBinder binder;
        private volatile boolean valid = true;

        Binding(ShellShizukuBackend backend, ComponentName component) {
            this.args = new Shizuku.UserServiceArgs(component)
                    .daemon(false)
                    .processNameSuffix("android_shell")
                    .tag(ShellProtocol.TAG)
                    .version(1);
            this.connection = new ShellShizukuBackend$connect$3(backend, this);
        }

        public final boolean getValid() {
            return valid;
        }

        public final void setBinder(IBinder binder) {
            this.binder = binder;
        }

        public final CountDownLatch getLatch() {
            return latch;
        }
    }

    private static boolean running() {
        try {
            return Shizuku.pingBinder();
        } catch (Throwable t) {
            return false;
        }
    }

    private static boolean granted() {
        try {
            return Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable t) {
            return false;
        }
    }

    /** The probed link, while it lasts. */
    public final ShellLink channelOrNull() {
        return channel;
    }

    public final Map<String, Object> status() {
        ShellLink link = channel;
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("running", running());
        map.put("granted", running() && granted());
        map.put("connected", link != null && link.alive());
        return map;
    }

    /** Asks for Shizuku's permission; the answer comes back through the listener as a change. */
    public final boolean requestPermission() {
        if (!running()) return false;
        Shizuku.OnRequestPermissionResultListener listener = new Shizuku.OnRequestPermissionResultListener() {
            @Override
            public void onRequestPermissionResult(int requestCode, int grantResult) {
                if (requestCode != PERMISSION_REQUEST_CODE) return;
                Shizuku.removeRequestPermissionResultListener(this);
                handlePermissionResult(ShellShizukuBackend.this, requestCode, grantResult);
            }
        };
        try {
            Shizuku.addRequestPermissionResultListener(listener);
            Shizuku.requestPermission(PERMISSION_REQUEST_CODE);
            return true;
        } catch (Throwable t) {
            Shizuku.removeRequestPermissionResultListener(listener);
            return false;
        }
    }

    public static void handlePermissionResult(ShellShizukuBackend backend, int requestCode, int grantResult) {
        backend.onChanged.invoke();
    }

    public final ShellConnection connect(Function0 isForeground) {
        ShellLink existing = channel;
        if (existing != null && existing.alive()) return new ShellConnection(existing, null);
        if (!running()) return new ShellConnection(null, "shizukuUnavailable");
        if (!granted()) return new ShellConnection(null, "permissionDenied");
        Binding binding;
        synchronized (guard) {
            if (current != null) retire(current);
            binding = new Binding(this, new ComponentName(context.getPackageName(), AndroidShellMain.class.getName()));
            current = binding;
        }
        ShellLink link = null;
        try {
            bind(this);
            IBinder binder = (IBinder) awaitBinding(binding);
            if (binder == null) return new ShellConnection(null, "connectFailed");
            if (!(Boolean) isForeground.invoke()) return new ShellConnection(null, "cancelled");
            IAndroidShell shell = IAndroidShell.Stub.asInterface(binder);
            final Binding bound = binding;
            link = new ShellLink("shizuku",
                    request -> callWithShell(shell, request),
                    () -> bound.valid && binder.pingBinder(),
                    () -> { unbind(bound); return Unit.INSTANCE; });
            if (!link.probe()) {
                link.close();
                link = null;
                new ShellJobTask(this, binding, 1).run();
                return new ShellConnection(null, "identityChanged");
            }
            synchronized (guard) {
                if (current != binding || !(Boolean) isForeground.invoke()) return new ShellConnection(null, "cancelled");
                channel = link;
            }
            ShellConnection connection = new ShellConnection(link, null);
            link = null;
            return connection;
        } catch (Exception e) {
            return new ShellConnection(null, "connectFailed");
        } finally {
            if (link != null) link.close();
            onChanged.invoke();
        }
    }

    /** Binds the current binding's user service. */
    public static void bind(ShellShizukuBackend backend) {
        Binding binding;
        synchronized (backend.guard) {
            binding = backend.current;
        }
        if (binding == null) return;
        try {
            Shizuku.bindUserService(binding.args, binding.connection);
        } catch (Throwable t) {
            synchronized (backend.guard) {
                backend.retire(binding);
            }
        }
    }

    /** The binder once the service connected, or null after BIND_TIMEOUT_MS or a retirement. */
    public static Object awaitBinding(Binding binding) {
        try {
            if (!binding.latch.await(BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS)) return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
        return binding.valid ? binding.binder : null;
    }

    public static Object unbind(Binding binding) {
        binding.valid = false;
        binding.latch.countDown();
        try {
            Shizuku.unbindUserService(binding.args, binding.connection, true);
        } catch (Throwable ignored) {
            // Shizuku is gone; so is the service.
        }
        return Unit.INSTANCE;
    }

    public static Bundle callWithShell(IAndroidShell shell, Bundle request) {
        try {
            return shell.call(request);
        } catch (RemoteException e) {
            throw new IllegalStateException("transportLost", e);
        }
    }

    /** Called under guard: the binding can no longer be used, and its link is closed. */
    final void retire(Binding binding) {
        binding.valid = false;
        binding.latch.countDown();
        if (current == binding) {
            current = null;
            ShellLink link = channel;
            channel = null;
            if (link != null) link.close();
        }
    }

    /** Drops the link and unbinds the service off the caller's thread. */
    public final void disconnect() {
        Binding binding;
        synchronized (guard) {
            binding = current;
            if (binding != null) retire(binding);
        }
        if (binding != null) {
            Thread thread = new Thread(new ShellDispatchTask(binding, this, new ShizukuCleanup(), 1), "dsh-shell-shizuku-stop");
            thread.setDaemon(true);
            thread.start();
        }
        onChanged.invoke();
    }

    /** Unbinds a retired binding; the cleanup learns whether that failed. */
    public static void cleanUpBinding(Binding binding, ShellShizukuBackend backend, ShizukuCleanup cleanup) {
        String failure = null;
        try {
            unbind(binding);
        } catch (Throwable t) {
            failure = "unbindFailed";
        }
        cleanup.complete(failure);
        backend.onChanged.invoke();
    }

    /** A binding that gave no usable link is retired, if it is still the current one. */
    public static void finishBinding(ShellShizukuBackend backend, Binding binding) {
        synchronized (backend.guard) {
            if (backend.current == binding) backend.retire(binding);
        }
        unbind(binding);
    }
}
