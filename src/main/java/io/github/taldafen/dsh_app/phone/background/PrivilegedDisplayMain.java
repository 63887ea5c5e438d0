/*
 * Runs as a standalone process entry point that gets the system Context by reflection, builds a
 * PrivilegedDisplayHost and serves Bundle requests read as frames from stdin, writing the
 * responses to stdout. main keeps the main looper running on the calling thread while a daemon
 * thread runs serve. serve either handles requests one at a time or, after a successful opt-in,
 * hands both streams to a multiplexing server. Both main and serve send a "destroy" request to the
 * host on their way out, and serve also quits the main looper and kills the process.
 */
package io.github.taldafen.dsh_app.phone.background;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;

import kotlin.Unit;

public final class PrivilegedDisplayMain {
    public static final PrivilegedDisplayMain INSTANCE = new PrivilegedDisplayMain();

    private PrivilegedDisplayMain() {
    }

    /**
     * Prepares a main looper, announces readiness on stderr and serves framed requests on a daemon
     * thread; once the looper ends, the display is destroyed.
     */
    @SuppressLint("PrivateApi")
    public static final void main(String[] args) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // Preparing the main looper twice throws, so it is prepared only when this thread has no
        // looper yet; Looper.loop below needs it.
        if (Looper.myLooper() == null) {
            Looper.prepareMainLooper();
        }
        Context context = INSTANCE.systemContext();
        PrivilegedDisplayHost host = new PrivilegedDisplayHost(context);
        // The readiness line goes to stderr so that stdout carries only the framed stream, which
        // serve opens with the magic bytes.
        System.err.println("DSH_VDISPLAY_READY uid=" + Process.myUid() + " rev=dsh-vdisplay-9");
        System.err.flush();
        Thread thread = new Thread(() -> INSTANCE.serve(host), "dsh-vdisplay");
        // As a daemon, the serving thread does not keep the process alive once the looper returns.
        thread.setDaemon(true);
        thread.start();
        try {
            // Blocks until serve calls quitSafely; anything thrown while dispatching is swallowed
            // so the destroy below is still attempted.
            Looper.loop();
        } catch (Throwable ignored) {
        }
        // serve's finally block normally sends a destroy before quitting the looper, so this
        // covers a looper that stopped some other way.
        try {
            Bundle destroy = new Bundle();
            destroy.putString("op", "destroy");
            host.handle(destroy);
        } catch (Throwable ignored) {
        }
    }

    private final void serve(PrivilegedDisplayHost host) {
        InputStream input = System.in;
        // Writes to this stream are synchronized on it, for the handshake and each plain response;
        // serveMux gets the same stream.
        FileOutputStream output = new FileOutputStream(FileDescriptor.out);
        try {
            synchronized (output) {
                // The magic bytes go out before any frame, so the peer sees them first.
                output.write(Frames.INSTANCE.getMAGIC());
                output.flush();
            }

            // Set by the first non-probe request; an opt-in after that throws, and the catch below
            // ends the session.
            boolean historyClaimed = false;
            while (true) {
                // A null frame means the input ended, which ends the loop and runs the cleanup in
                // finally.
                byte[] frame = Frames.INSTANCE.read(input);
                if (frame == null) {
                    break;
                }

                Bundle request = Bundles.INSTANCE.unmarshal(frame);
                // On an opt-in, a probe is run and turned into a capability reply; if its "ok" is
                // TRUE the rest of the stream belongs to serveMux and this loop ends, otherwise
                // plain serving continues.
                if (MuxProtocol.INSTANCE.isOptIn(request, host.getPeerInstance())) {
                    // Multiplexing is only allowed before any non-probe request was served.
                    if (historyClaimed) throw new IllegalStateException("Check failed.");
                    Bundle probe = new Bundle();
                    probe.putString("op", "probe");
                    Bundle capability = MuxProtocol.INSTANCE.capability(host.handle(probe), host.getPeerInstance());
                    Frames.INSTANCE.write(output, Bundles.INSTANCE.marshal(capability));
                    if (Objects.equals(capability.get("ok"), Boolean.TRUE)) {
                        serveMux(host, input, output);
                        break;
                    }
                    continue;
                }

                // A multiplex header outside multiplex mode throws and so ends the session.
                if (MuxProtocol.INSTANCE.hasHeader(request)) throw new IllegalStateException("Check failed.");
                if (!Objects.equals(request.get("op"), "probe")) {
                    historyClaimed = true;
                }
                Bundle response = host.handle(request);
                // Probe responses go through capability with the peer instance before being sent;
                // its return value is not used here.
                if (Objects.equals(request.get("op"), "probe")) {
                    MuxProtocol.INSTANCE.capability(response, host.getPeerInstance());
                }

                synchronized (output) {
                    Frames.INSTANCE.write(output, Bundles.INSTANCE.marshal(response));
                }

                // A destroy that succeeded stops the loop; the finally block still sends one more
                // destroy.
                if (Objects.equals(request.getString("op"), "destroy")
                        && Objects.equals(response.get("ok"), Boolean.TRUE)) {
                    break;
                }
            }
        } catch (Throwable ignored) {
            // Any failure ends the session like a closed stream.
        } finally {
            // Order: destroy the display, let main return from Looper.loop, then kill the process;
            // killProcess ends the process at once, so main's own destroy may never run.
            try {
                Bundle destroy = new Bundle();
                destroy.putString("op", "destroy");
                host.handle(destroy);
            } catch (Throwable ignored) {
            }
            try {
                Looper looper = Looper.getMainLooper();
                if (looper != null) looper.quitSafely();
            } catch (Throwable ignored) {
            }
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Each incoming frame is unmarshalled and unwrapped with the peer instance as nonce into an id
     * and a value, passed with the global flag to host::handle, and each response is wrapped with
     * the same nonce and id; the final callback kills this process.
     */
    private final void serveMux(PrivilegedDisplayHost host, InputStream input, OutputStream output) {
        String nonce = host.getPeerInstance();
        new FramedMuxServer<>(input, output,
                (byte[] frame) -> {
                    FramedMuxSession.Reply<Bundle> reply = MuxProtocol.INSTANCE.unwrap(Bundles.INSTANCE.unmarshal(frame), nonce);
                    return new FramedMuxServer.Request<>(reply.getId(), reply.getValue(),
                            MuxProtocol.INSTANCE.global(reply.getValue()));
                },
                host::handle,
                (Long id, Bundle response) -> Bundles.INSTANCE.marshal(MuxProtocol.INSTANCE.wrap(response, nonce, id)),
                MuxProtocol::destroyed,
                () -> {
                    Process.killProcess(Process.myPid());
                    return Unit.INSTANCE;
                }).run();
    }

    /**
     * Calls the static ActivityThread.systemMain and then getSystemContext on the object it
     * returns; any reflection failure propagates out of main as a checked exception.
     */
    @SuppressLint("PrivateApi")
    private final Context systemContext() throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Class<?> activityThread = Class.forName("android.app.ActivityThread");
        Method systemMain = activityThread.getMethod("systemMain");
        Object thread = systemMain.invoke(null);
        Method getSystemContext = activityThread.getMethod("getSystemContext");
        Object context = getSystemContext.invoke(thread);
        return (Context) context;
    }
}
