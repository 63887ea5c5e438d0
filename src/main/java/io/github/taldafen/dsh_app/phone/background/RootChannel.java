/*
 * Carries privileged request bundles to a RootProcess and back, either by marshalling them over
 * the process's plain exchange or, when a peer is set, through its multiplexer. tryExecute and the
 * timed execute run that exchange under a PrivilegedCalls object, whose retirement also ends
 * liveness and background slots. A failed exchange closes the channel and reports through
 * onFailure. It comes back as an ok=false reply rather than an exception.
 */
package io.github.taldafen.dsh_app.phone.background;

import android.os.Bundle;

import java.io.IOException;

import unnamed.Equality;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

/**
 * Privileged channel over a root process: bundles are exchanged directly, or through the
 * process's multiplexer when the channel serves a mux peer.
 */
final class RootChannel implements PrivilegedChannel {
    private final RootProcess process;
    // Mux peer this channel serves; null when bundles are exchanged directly.
    private final String peer;
    private final Function1 onFailure;

    private final PrivilegedCalls calls;
    private volatile int supportedBackgroundLimit;

    public RootChannel(RootProcess process, String peer,
                       int supportedBackgroundLimit, Function1 onFailure) {
        this.process = process;
        this.peer = peer;
        this.supportedBackgroundLimit = supportedBackgroundLimit;
        this.onFailure = onFailure;
        this.calls = new PrivilegedCalls(peer == null ? 1 : 3);
        if (peer != null) {
            // Only a mux channel hands the process a callback that retires these calls.
            process.installMux(peer, new RetireCallsRef(calls));
        }
    }

    public final RootProcess getProcess() {
        return process;
    }

    @Override
    public int getBackgroundLimit() {
        // A retired channel offers no background slots.
        return calls.alive() ? supportedBackgroundLimit : 0;
    }

    @Override
    public boolean alive() {
        // Both the calls and the process must be live; a retired channel reports dead even while
        // the process runs.
        return calls.alive() && process.alive();
    }

    @Override
    public void close() {
        calls.retire();
        process.close();
    }

    @Override
    public Bundle tryExecute(Bundle req) {
        return calls.tryPreview(() -> exchange(req));
    }

    @Override
    public Bundle execute(Bundle req) {
        return PrivilegedChannel.super.execute(req);
    }

    @Override
    public Bundle execute(Bundle req, Function0 timeout) {
        // calls.execute receives the request's global verdict, the timeout and a per-reply
        // destroyed check, with the exchange as the work to run.
        return calls.execute(MuxProtocol.INSTANCE.global(req), timeout,
                reply -> MuxProtocol.INSTANCE.destroyed(req, reply), () -> exchange(req));
    }

    private final Bundle exchange(Bundle req) {
        try {
            Bundle reply;
            String peer = this.peer;
            if (peer == null) {
                // Direct path: the request is marshalled, sent with a 30000 ms (30 s) limit, and
                // the raw reply is unmarshalled.
                reply = Bundles.INSTANCE.unmarshal(
                        process.exchange(Bundles.INSTANCE.marshal(req), 30000L));
            } else {
                reply = process.exchangeMux(req, peer);
            }
            // Only a probe reply updates the limit, which is computed from its ok value and from
            // whether this is a mux channel.
            if (Equality.a(req.get(Proto.OP), Proto.OP_PROBE)) {
                supportedBackgroundLimit = PrivilegedChannelKt.backgroundRequestLimit(
                        reply.get(Proto.OK), this.peer != null);
            }
            return reply;
        } catch (Exception e) {
            // Only an IOException whose message is exactly rootTimeout counts as a timeout. Any
            // other exception gives error deviceUnavailable with errorDetail such as root
            // EOFException.
            boolean reaped = e instanceof IOException
                    && Equality.a(e.getMessage(), "rootTimeout");
            // Closing first retires the calls, so alive() is already false when onFailure runs.
            close();
            onFailure.invoke(reaped ? "rootTimeout" : "rootDisconnected");
            Bundle fail = new Bundle();
            fail.putBoolean(Proto.OK, false);
            fail.putString(Proto.ERROR, reaped ? "timeout" : "deviceUnavailable");
            if (!reaped) fail.putString(Proto.ERROR_DETAIL, "root " + e.getClass().getSimpleName());
            return fail;
        }
    }
}
