package unnamed;

/**
 * The runtime's view of the default network, guarded by its own monitor: the token of the network
 * callback that currently reports, whether the network is blocked for the app and since when, and
 * whether the block has been notified.
 */
public final class NetworkState {
    public Object token;
    public boolean blocked;
    public Object blockedAt;
    public boolean notified;
}
