package unnamed;

/**
 * A managed-skill entry: the runtime token and launch generation it was issued for, and the
 * engine authority (config) it was issued to; null while it only waits to be issued.
 */
public final class ManagedRequest {
    public final RecoveryConfig owner;
    public final String token;
    public final long generation;

    public ManagedRequest(RecoveryConfig owner, String token, long generation) {
        this.owner = owner;
        this.token = token;
        this.generation = generation;
    }
}
