package unnamed;

/** A self-check start reserved under the controller's lock while its lease and channel are taken. */
public final class PendingSelfCheck {
    public Object token;
    public IdentityMatchCallable guard;
    public boolean cancelled;
}
