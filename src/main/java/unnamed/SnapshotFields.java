/*
 * Copies five nullable values from a GestureTarExtractor at construction. Each is cast to its
 * field's type, and a value of any other type makes the constructor throw ClassCastException.
 */
package unnamed;

public final class SnapshotFields {
    public final Long id;
    public final PermissionGate status;
    public final Boolean enabled;
    public final Boolean muted;
    public final Boolean recording;

    public SnapshotFields(GestureTarExtractor gestureTarExtractor) {
        this.id = (Long) gestureTarExtractor.service;
        this.status = (PermissionGate) gestureTarExtractor.permissionGate;
        this.enabled = (Boolean) gestureTarExtractor.guardState;
        this.muted = (Boolean) gestureTarExtractor.handler;
        this.recording = (Boolean) gestureTarExtractor.sharedState;
    }
}
