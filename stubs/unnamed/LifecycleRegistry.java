// Stands in for androidx.lifecycle.LifecycleRegistry: an owner's current state and its observers, told each event.
package unnamed;

import java.util.ArrayList;

public final class LifecycleRegistry {
    public final LifecycleOwner owner;
    public LifecycleStage state = LifecycleStage.INITIALIZED;
    public final ArrayList<LifecycleObserver> observers = new ArrayList<>();

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    public final void addObserver(LifecycleObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public final void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    /** Moves to the state the event leads to and tells every observer. */
    public final void handleLifecycleEvent(LifecycleEvent event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                state = LifecycleStage.CREATED;
                break;
            case ON_START:
            case ON_PAUSE:
                state = LifecycleStage.STARTED;
                break;
            case ON_RESUME:
                state = LifecycleStage.RESUMED;
                break;
            default:
                state = LifecycleStage.DESTROYED;
                break;
        }
        for (LifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onStateChanged(owner, event);
        }
    }
}
