// Stands in for androidx.lifecycle.Lifecycle.State: the states a lifecycle passes, in order.
package unnamed;

public enum LifecycleStage {
    DESTROYED,
    INITIALIZED,
    CREATED,
    STARTED,
    RESUMED;

    public final boolean isAtLeast(LifecycleStage other) {
        return compareTo(other) >= 0;
    }
}
