// Stand-in for Play services' BaseGmsClient, under the shrunk name "a" the code uses: a client of a
// Google Play service; once bound it fetches the remote service for its scopes (k), and a failed
// connection goes to its on-connection-failed handle (o).
package com.google.android.gms.common.internal;

import java.util.Set;

import unnamed.ClientHandle;

public abstract class a {
    /** The scopes the client asks the service for. */
    public Set w;
    /** The on-connection-failed handle; its value is the listener told of a failed connection. */
    public ClientHandle o;

    /** Fetches the remote service for the scopes, with the account accessor (may be null). */
    public abstract void k(Object accountAccessor, Set scopes);
}
