package unnamed;

/**
 * Where a phone task acts: its address, the target kind ("choice" carries no app) and the app.
 */
public final class TaskTarget {
    public final String address;
    public final String kind;
    public final TargetApp app;

    public TaskTarget(String address, String kind, TargetApp app) {
        this.address = address;
        this.kind = kind;
        this.app = app;
    }
}
