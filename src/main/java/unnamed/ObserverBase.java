package unnamed;

/** An observer as its state keeps it: told values only while active. */
public abstract class ObserverBase {
    public final StateWrapper data;
    public final Observer observer;
    public boolean active;

    protected ObserverBase(StateWrapper data, Observer observer) {
        this.data = data;
        this.observer = observer;
    }

    /** Whether the observer should be active now; an observer without a lifecycle always is. */
    public boolean isStarted() {
        return true;
    }

    /** Whether the observer follows that owner's lifecycle; one without a lifecycle follows none. */
    public boolean isOwnedBy(LifecycleOwner owner) {
        return false;
    }

    /** Stops following whatever decides when the observer is active. */
    public void detach() {
    }

    /** Becoming active hands the observer the current value, if there is one. */
    public final void activeStateChanged(boolean newActive) {
        if (newActive == active) {
            return;
        }
        active = newActive;
        if (active && data.hasValue) {
            observer.onChanged(data.value);
        }
    }

    public final void syncState(boolean newActive) {
        activeStateChanged(newActive);
    }
}
