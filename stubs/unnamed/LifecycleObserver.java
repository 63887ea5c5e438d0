// Stands in for androidx.lifecycle.LifecycleEventObserver: told each event of the lifecycle it observes.
package unnamed;

public interface LifecycleObserver {
    void onStateChanged(LifecycleOwner owner, LifecycleEvent event);
}
