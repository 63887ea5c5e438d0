// Stand-in for the process in which the Shizuku server runs an app's user service (Shizuku's
// service starter in app_process, and the binder between it and the app; a device can't be had
// here). The server starts it with the device's /system/bin/app_process (stubs/bin) as the shell
// user ($DEVICE_UID 2000) and the app's APK as its class path, and tells it what the device's
// package manager holds for the app ($DEVICE_PACKAGE: package, uid, version code and signatures in
// hex, which that process's package manager then answers); in that process main() creates the
// service class named by the component, with the app's package Context, as Shizuku does, and serves
// its binder over the process's stdin and stdout: each call carries its code, flags, caller uid and
// pid and the marshalled data parcel, and is answered with the marshalled reply. In the app's
// process an object of this class is that binder's proxy: a call blocks until its reply, and once
// the process ends the binder is dead (DeadObjectException, death recipients told).
package rikka.shizuku.server;

import android.app.ActivityThread;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.os.ShellCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class UserServiceProcess implements IBinder {
    private static final byte[] MAGIC = "shizuku:user-service\n".getBytes(StandardCharsets.US_ASCII);
    private static final int HANDLED = 0;
    private static final int NOT_HANDLED = 1;
    private static final int FAILED = 2;

    private final Process process;
    private final DataOutputStream output;
    private final Map<Integer, CompletableFuture<byte[]>> calls = new ConcurrentHashMap<>();
    private final List<DeathRecipient> recipients = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final Runnable died;
    private volatile boolean dead;
    private Thread reader;

    private UserServiceProcess(Process process, Runnable died) {
        this.process = process;
        this.output = new DataOutputStream(new BufferedOutputStream(process.getOutputStream()));
        this.died = died;
    }

    /**
     * Starts the user service named by component for the app with the given uid, and returns its
     * binder once the service is up; died runs when its process has ended.
     */
    static UserServiceProcess start(Context context, ComponentName component, int appUid, Runnable died) throws IOException {
        File appProcess = null;
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            if (new File(dir, "app_process").canExecute()) {
                appProcess = new File(dir, "app_process");
                break;
            }
        }
        if (appProcess == null) throw new IOException("no /system/bin/app_process on this device");
        ProcessBuilder builder = new ProcessBuilder(appProcess.getPath(), "/system/bin", UserServiceProcess.class.getName(),
                component.getPackageName(), component.getClassName());
        builder.environment().put("CLASSPATH", context.getApplicationInfo().sourceDir);
        builder.environment().put("DEVICE_UID", String.valueOf(ShizukuService.SHELL_UID));
        builder.environment().put("DEVICE_PACKAGE", installed(context, component.getPackageName(), appUid));
        // What the process says goes to the device's log.
        builder.redirectError(ProcessBuilder.Redirect.appendTo(new File(System.getProperty("java.io.tmpdir"), "shizuku-user-services.log")));
        UserServiceProcess binder = new UserServiceProcess(builder.start(), died);
        DataInputStream input = new DataInputStream(new BufferedInputStream(binder.process.getInputStream()));
        try {
            awaitMagic(input);
        } catch (IOException e) {
            binder.process.destroyForcibly();
            throw new IOException("user service " + component.flattenToShortString() + " did not start", e);
        }
        binder.reader = new Thread(() -> binder.readReplies(input), "shizuku-user-service-" + component.getShortClassName());
        binder.reader.setDaemon(true);
        binder.reader.start();
        return binder;
    }

    /** The package as the device's package manager knows it: "package uid versionCode signature,...". */
    @SuppressWarnings("deprecation")
    private static String installed(Context context, String packageName, int appUid) throws IOException {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException("package " + packageName + " is not installed", e);
        }
        StringBuilder signatures = new StringBuilder();
        for (Signature signature : info.signatures == null ? new Signature[0] : info.signatures) {
            if (signatures.length() > 0) signatures.append(',');
            signatures.append(signature.toCharsString());
        }
        return packageName + " " + appUid + " " + info.getLongVersionCode() + " " + signatures;
    }

    private static void awaitMagic(InputStream input) throws IOException {
        int matched = 0;
        while (matched < MAGIC.length) {
            int b = input.read();
            if (b < 0) throw new EOFException();
            matched = b == MAGIC[matched] ? matched + 1 : (b == MAGIC[0] ? 1 : 0);
        }
    }

    private void readReplies(DataInputStream input) {
        try {
            while (true) {
                int id = input.readInt();
                byte[] reply = new byte[input.readInt()];
                input.readFully(reply);
                CompletableFuture<byte[]> call = calls.remove(id);
                if (call != null) call.complete(reply);
            }
        } catch (IOException ended) {
            // The process is gone.
        }
        dead = true;
        process.destroyForcibly();
        for (CompletableFuture<byte[]> call : calls.values()) call.completeExceptionally(new DeadObjectException());
        calls.clear();
        for (DeathRecipient recipient : recipients) recipient.binderDied();
        died.run();
    }

    /** A call from the app (its process's uid). */
    @Override
    public boolean transact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return transact(android.os.Process.myUid(), code, data, reply, flags);
    }

    /** A call made as the given uid: the app's, or Shizuku's own. */
    boolean transact(int uid, int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (dead) throw new DeadObjectException();
        byte[] bytes = data.marshall();
        boolean oneway = (flags & FLAG_ONEWAY) != 0;
        int id = ids.incrementAndGet();
        CompletableFuture<byte[]> answer = new CompletableFuture<>();
        if (!oneway) calls.put(id, answer);
        try {
            synchronized (output) {
                output.writeInt(id);
                output.writeInt(code);
                output.writeInt(flags);
                output.writeInt(uid);
                output.writeInt((int) ProcessHandle.current().pid());
                output.writeInt(bytes.length);
                output.write(bytes);
                output.flush();
            }
        } catch (IOException e) {
            calls.remove(id);
            throw new DeadObjectException();
        }
        if (oneway) return true;
        byte[] answered;
        try {
            // A binder call is not interruptible: it waits for its reply or its process's death.
            answered = answer.join();
        } catch (CompletionException e) {
            throw new DeadObjectException();
        }
        int status = (answered[0] & 0xff);
        if (status == FAILED) throw new RemoteException(new String(answered, 1, answered.length - 1, StandardCharsets.UTF_8));
        if (status == NOT_HANDLED) return false;
        if (reply != null) {
            reply.unmarshall(answered, 1, answered.length - 1);
            reply.setDataPosition(0);
        }
        return true;
    }

    /** Ends the service as Shizuku removes it: the destroy transaction, then the process itself. */
    void destroy() {
        if (dead) return;
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(getInterfaceDescriptor());
            transact(ShizukuService.SHELL_UID, rikka.shizuku.ShizukuApiConstants.USER_SERVICE_TRANSACTION_destroy, data, null, FLAG_ONEWAY);
        } catch (RemoteException gone) {
            // Already ended.
        } finally {
            data.recycle();
        }
        try {
            if (!process.waitFor(2, TimeUnit.SECONDS)) process.destroyForcibly();
        } catch (InterruptedException e) {
            process.destroyForcibly();
            Thread.currentThread().interrupt();
        }
    }

    /** Ends the process at once, as it ends with the server that started it; returns once its death is told. */
    void kill() {
        process.destroyForcibly();
        try {
            reader.join(5_000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public String getInterfaceDescriptor() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            transact(INTERFACE_TRANSACTION, data, reply, 0);
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public boolean pingBinder() {
        return !dead;
    }

    @Override
    public boolean isBinderAlive() {
        return !dead;
    }

    /** The service lives in another process: there is no local object. */
    @Override
    public IInterface queryLocalInterface(String descriptor) {
        return null;
    }

    @Override
    public void dump(FileDescriptor fd, String[] args) throws RemoteException {
        dumpAsync(fd, args);
    }

    @Override
    public void dumpAsync(FileDescriptor fd, String[] args) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeFileDescriptor(fd);
            data.writeStringArray(args);
            transact(DUMP_TRANSACTION, data, null, FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    @Override
    public void shellCommand(FileDescriptor in, FileDescriptor out, FileDescriptor err, String[] args,
                             ShellCallback shellCallback, ResultReceiver resultReceiver) throws RemoteException {
        throw new RemoteException("shell commands are not served across this binder");
    }

    @Override
    public void linkToDeath(DeathRecipient recipient, int flags) throws RemoteException {
        if (dead) throw new DeadObjectException();
        recipients.add(recipient);
    }

    @Override
    public boolean unlinkToDeath(DeathRecipient recipient, int flags) {
        return recipients.remove(recipient);
    }

    // The process side.

    /** In the user service's process: args are the package and the service class. */
    public static void main(String[] args) throws Exception {
        if (Looper.myLooper() == null) Looper.prepareMainLooper();
        Context system = ActivityThread.systemMain().getSystemContext();
        Context context = system.createPackageContext(args[0], Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
        Class<?> type = Class.forName(args[1], true, context.getClassLoader());
        IBinder service;
        try {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor(Context.class);
            constructor.setAccessible(true);
            service = (IBinder) constructor.newInstance(context);
        } catch (NoSuchMethodException noContext) {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            service = (IBinder) constructor.newInstance();
        }
        // Stdout carries the binder; anything the service prints goes to the log.
        DataOutputStream output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(FileDescriptor.out)));
        System.setOut(System.err);
        output.write(MAGIC);
        output.flush();
        IBinder binder = service;
        Thread serve = new Thread(() -> serve(binder, new DataInputStream(new BufferedInputStream(System.in)), output), "shizuku-user-service");
        serve.setDaemon(true);
        serve.start();
        Looper.loop();
    }

    private static void serve(IBinder service, DataInputStream input, DataOutputStream output) {
        AtomicInteger threads = new AtomicInteger();
        ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "binder:" + threads.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
        try {
            while (true) {
                int id = input.readInt();
                int code = input.readInt();
                int flags = input.readInt();
                int uid = input.readInt();
                int pid = input.readInt();
                byte[] bytes = new byte[input.readInt()];
                input.readFully(bytes);
                pool.execute(() -> answer(service, output, id, code, flags, ((long) uid << 32) | (pid & 0xffffffffL), bytes));
            }
        } catch (IOException ended) {
            // Shizuku closed the connection: the service ends with it.
        }
        System.exit(0);
    }

    private static void answer(IBinder service, DataOutputStream output, int id, int code, int flags, long caller, byte[] bytes) {
        Binder.restoreCallingIdentity(caller);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        byte[] answer;
        try {
            data.unmarshall(bytes, 0, bytes.length);
            data.setDataPosition(0);
            int status;
            try {
                status = service.transact(code, data, reply, flags) ? HANDLED : NOT_HANDLED;
            } catch (RemoteException | RuntimeException e) {
                // As Binder does: the exception goes back in the reply, for the caller to rethrow.
                reply.setDataSize(0);
                reply.setDataPosition(0);
                reply.writeException(e);
                status = HANDLED;
            }
            byte[] marshalled = status == HANDLED ? reply.marshall() : new byte[0];
            answer = new byte[marshalled.length + 1];
            answer[0] = (byte) status;
            System.arraycopy(marshalled, 0, answer, 1, marshalled.length);
        } catch (RuntimeException e) {
            byte[] message = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            answer = new byte[message.length + 1];
            answer[0] = FAILED;
            System.arraycopy(message, 0, answer, 1, message.length);
        } finally {
            reply.recycle();
            data.recycle();
        }
        if ((flags & FLAG_ONEWAY) != 0) return;
        try {
            synchronized (output) {
                output.writeInt(id);
                output.writeInt(answer.length);
                output.write(answer);
                output.flush();
            }
        } catch (IOException ended) {
            // The app's side is gone.
        }
    }
}
