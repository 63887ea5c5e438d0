package io.github.taldafen.dsh_app.phone.shell;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.Process;

import io.github.taldafen.dsh_app.phone.background.Bundles;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The Android shell's server, running as the shell user: started by adb with app_process (main,
 * framed requests on stdin, replies on stdout after the ShellWire magic), or as the Shizuku user
 * service (the binder). It answers the probe with its revision, uid and instance, and passes the
 * job ops to ShellJobCore.
 */
public final class AndroidShellMain extends IAndroidShell.Stub {
    private final String instance = UUID.randomUUID().toString();
    private final ShellJobCore core = new ShellJobCore();
    private final int appUid;

    /** The Shizuku user service: only the app itself may call. */
    public AndroidShellMain(Context context) {
        this(context.getApplicationInfo().uid);
    }

    private AndroidShellMain(int appUid) {
        this.appUid = appUid;
    }

    public static void main(String[] args) throws IOException {
        AndroidShellMain server = new AndroidShellMain(-1);
        InputStream input = new BufferedInputStream(System.in);
        OutputStream output = new FileOutputStream(FileDescriptor.out);
        output.write(ShellWire.INSTANCE.getMagic());
        output.flush();
        try {
            byte[] frame;
            while ((frame = ShellWire.INSTANCE.read(input)) != null) {
                Bundle reply = server.answer(Bundles.unmarshal(frame));
                ShellWire.INSTANCE.write(output, Bundles.marshal(reply));
            }
        } finally {
            // The link is gone: nothing may outlive it.
            server.core.cancelAll();
        }
        System.exit(0);
    }

    @Override
    public Bundle call(Bundle request) {
        int caller = Binder.getCallingUid();
        if (caller != appUid && caller != Process.myUid()) {
            return ShellWireKt.shellBundle(ShellProtocol.INSTANCE.failure("identityChanged", false));
        }
        return answer(request);
    }

    final Bundle answer(Bundle request) {
        Map<String, Object> map = ShellWireKt.shellMap(request);
        Map<String, Object> reply;
        // A request of another revision, or for another instance of the server, is refused.
        Object instance = map.get("instance");
        if (!ShellProtocol.REVISION.equals(map.get("revision")) || instance != null && !this.instance.equals(instance)) {
            reply = ShellProtocol.INSTANCE.failure("identityChanged", false);
        } else if ("probe".equals(map.get("op"))) {
            reply = new LinkedHashMap<>();
            reply.put("ok", true);
            reply.put("revision", ShellProtocol.REVISION);
            reply.put("uid", Process.myUid());
            reply.put("instance", this.instance);
        } else {
            reply = core.handle(map);
        }
        return ShellWireKt.shellBundle(reply);
    }
}
