package unnamed;

/** The screen state recorded for a request: the operations that read it, the request, its scope and snapshot. */
public final class ScreenEntry {
    public final PhoneOperations operations;
    public final TaskOwner requestId;
    public final String scope;
    public final ScreenSnapshot snapshot;

    public ScreenEntry(PhoneOperations operations, TaskOwner requestId, String scope, ScreenSnapshot snapshot) {
        this.operations = operations;
        this.requestId = requestId;
        this.scope = scope;
        this.snapshot = snapshot;
    }
}
