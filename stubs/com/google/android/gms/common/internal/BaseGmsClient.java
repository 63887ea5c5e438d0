// Stand-in for Play services' BaseGmsClient: a client of a Google Play service; once bound it
// fetches the remote service for its scopes, and a failed connection goes to its
// on-connection-failed handle.
package com.google.android.gms.common.internal;

import java.util.Set;

import unnamed.ClientHandle;

public abstract class BaseGmsClient {
    /** The scopes the client asks the service for. */
    public Set scopes;
    /** The on-connection-failed handle; its value is the listener told of a failed connection. */
    public ClientHandle connectionFailedHandle;

    /** Fetches the remote service for the scopes, with the account accessor (may be null). */
    public abstract void getRemoteService(Object accountAccessor, Set scopes);
}
