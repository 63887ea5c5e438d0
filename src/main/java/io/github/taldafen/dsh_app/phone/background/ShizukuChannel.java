/*
 * Sends request Bundles to a privileged remote binder and returns the reply. With no peer it sends
 * them as they are; with a peer name it wraps them in mux frames tagged with a rising id. execute
 * and tryExecute both hand exchange to the shared PrivilegedCalls gate, and alive and
 * getBackgroundLimit consult that same gate. Any failure inside exchange retires the gate. A probe
 * request that succeeds refreshes the cached background limit from its reply.
 */
package io.github.taldafen.dsh_app.phone.background;

import android.os.Bundle;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.Result;

import kotlin.jvm.functions.Function0;
import unnamed.Objects2;
import unnamed.ResultFactory2;

public final class ShizukuChannel implements PrivilegedChannel {
    private final IPrivilegedDisplay remote;
    private final String peer;
    private final PrivilegedCalls calls;
    private final AtomicLong ids;
    /**
     * Volatile so a limit written by exchange after a probe is visible to later reads on other
     * threads.
     */
    private volatile int supportedBackgroundLimit;

    public ShizukuChannel(
        IPrivilegedDisplay remote,
        String peer,
        int supportedBackgroundLimit
    ) {
        this.remote = remote;
        this.peer = peer;
        // The gate gets 1 without a peer and 3 with one; what that count governs is decided inside
        // PrivilegedCalls.
        calls = new PrivilegedCalls(peer == null ? 1 : 3);
        // Ids start at 1, so zero or a negative id can only come from wrap-around.
        ids = new AtomicLong(1);
        this.supportedBackgroundLimit = supportedBackgroundLimit;
    }

    @Override
    public boolean alive() {
        if (this.calls.alive()) {
            Object pinged;
            try {
                // pingBinder reports whether the remote process still answers; any exception is
                // kept as a failure result instead of propagating.
                pinged = Result.constructor_impl(this.remote.asBinder().pingBinder());
            } catch (Throwable e) {
                pinged = ResultFactory2.createFailure(e);
            }
            // A failed ping counts as not alive
            return (Boolean) (Result.isFailure_impl(pinged) ? Boolean.FALSE : pinged);
        }
        // Once the gate is retired, the binder is not pinged at all.
        return false;
    }

    @Override
    public void close() {
        this.calls.retire();
    }

    @Override
    public Bundle execute(Bundle request, Function0 uiTimeout) {
        // Passes the gate what MuxProtocol derives from the request, a reply check bound to this
        // same request, and the exchange itself as a deferred call.
        return this.calls.execute(
            MuxProtocol.INSTANCE.global(request),
            uiTimeout,
            reply -> MuxProtocol.INSTANCE.destroyed(request, reply),
            () -> this.exchange(request)
        );
    }

    @Override
    public int getBackgroundLimit() {
        if (this.calls.alive()) {
            return this.supportedBackgroundLimit;
        }
        // A retired channel reports no background capacity.
        return 0;
    }

    @Override
    public Bundle tryExecute(Bundle request) {
        return this.calls.tryPreview(() -> this.exchange(request));
    }

    private final Bundle exchange(Bundle request) {
        try {
            try {
                Bundle reply;
                if (this.peer == null) {
                    reply = this.remote.execute(request);
                } else {
                    // Each framed call takes a fresh id so its reply can be matched back to it.
                    long id = this.ids.getAndIncrement();
                    // An id at or below zero, or at Long.MAX_VALUE, means the counter has wrapped
                    // or is about to, so the call fails instead of reusing numbers.
                    if (id <= 0L || id == Long.MAX_VALUE) {
                        throw new IOException("identityChanged");
                    }
                    MuxProtocol protocol = MuxProtocol.INSTANCE;
                    FramedMuxSession.Reply<Bundle> framed = protocol.unwrap(
                        this.remote.execute(protocol.request(request, this.peer, id)),
                        this.peer
                    );
                    // A reply carrying another id belongs to a different request and is treated as
                    // an I/O failure.
                    if (framed.getId() != id) {
                        throw new IOException("identityChanged");
                    }
                    reply = framed.getValue();
                }
                // Only a probe updates the limit, computed from its ok value and whether the
                // channel is framed.
                if (Objects2.areEqual(request.get("op"), "probe")) {
                    this.supportedBackgroundLimit = PrivilegedChannelKt.backgroundRequestLimit(
                        reply.get("ok"),
                        this.peer != null
                    );
                }
                return reply;
            } catch (Exception e) {
                // Retires the gate before rethrowing, so alive and getBackgroundLimit report the
                // channel as gone from then on.
                this.close();
                throw e;
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged, checked or not, since exchange declares
            // no exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
