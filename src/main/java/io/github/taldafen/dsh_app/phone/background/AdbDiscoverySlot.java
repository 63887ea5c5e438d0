package io.github.taldafen.dsh_app.phone.background;

import java.net.InetAddress;

/** Holds the newest discovered ADB endpoint for whichever owner token
 *  currently owns this slot. */
public final class AdbDiscoverySlot {

    private Object owner;
    private AdbEndpoint endpoint;

    /** Mint a fresh ownership token and forget any earlier endpoint. */
    public final synchronized Object begin() {
        // A new object on each call, so a token from an earlier begin no longer matches in
        // publish.
        Object fresh = new Object();
        owner = fresh;
        endpoint = null;
        return fresh;
    }

    /** Invalidate the current ownership and forget any endpoint of it. */
    public final synchronized void retire() {
        owner = null;
        endpoint = null;
    }

    public final synchronized AdbEndpoint current() {
        return endpoint;
    }

    /** Forget the endpoint only if it is the one given; a newer one stays. */
    public final synchronized void discard(AdbEndpoint endpoint) {
        // Compared by identity, so a caller holding a stale endpoint cannot clear a newer one
        // published meanwhile.
        if (this.endpoint == endpoint) this.endpoint = null;
    }

    /** Stores the endpoint for host and port while [owner] still owns this
     *  slot and the endpoint is well-formed; returns whether it was stored. */
    public final boolean publish(Object owner, InetAddress host, int port) {
        synchronized (this) {
            // Identity check against the token: after retire or a newer begin, late publishers are
            // rejected.
            if (this.owner != owner) return false;
            AdbEndpoint endpoint = AdbEndpoint.Companion.discovered(host, port);
            // A null from discovered leaves the previous endpoint in place and reports false.
            if (endpoint == null) return false;
            this.endpoint = endpoint;
            return true;
        }
    }
}
