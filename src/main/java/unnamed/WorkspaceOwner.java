package unnamed;

/** Owns a track workspace (a) whose entries are dropped as their tracks end. */
public final class WorkspaceOwner {
    public final TrackWorkspace a;

    public WorkspaceOwner(TrackWorkspace a) {
        this.a = a;
    }
}
