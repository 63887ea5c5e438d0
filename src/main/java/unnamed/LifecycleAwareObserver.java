/*
 * Ties an observer entry to a LifecycleOwner. Each lifecycle event sets the entry active when the
 * owner is at least STARTED and inactive otherwise. Once the owner reaches DESTROYED, the observer
 * is removed from the observable value. detach unregisters the entry from the owner's lifecycle,
 * and isOwnedBy compares owners by identity.
 */
package unnamed;

public final class LifecycleAwareObserver extends ObserverEntry implements LifecycleListener {
    public final ObservableValue registry;
    public final LifecycleOwner owner;

    public LifecycleAwareObserver(ObservableValue observableValue, LifecycleOwner lifecycleOwner, ValueObserver valueObserver) {
        super(observableValue, valueObserver);
        this.registry = observableValue;
        this.owner = lifecycleOwner;
    }

    @Override
    public final void detach() {
        this.owner.getLifecycle().removeObserver(this);
    }

    @Override
    public final boolean isOwnedBy(LifecycleOwner lifecycleOwner) {
        return this.owner == lifecycleOwner;
    }

    @Override
    public final boolean isStarted() {
        return this.owner.getLifecycle().currentState.isAtLeast(LifecycleState.STARTED);
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Event2 event) {
        LifecycleOwner lifecycleOwner = this.owner;
        LifecycleState state = lifecycleOwner.getLifecycle().currentState;
        // A destroyed owner ends observation at once, so no further active toggling happens for
        // this entry.
        if (state == LifecycleState.DESTROYED) {
            this.registry.removeObserver(this.observer);
            return;
        }
        LifecycleState previous = null;
        // setActive can run callbacks that change the owner's state, so the state is read again
        // after each call. The loop repeats until two reads agree, which means a change made
        // during the event is handled in the same event.
        while (previous != state) {
            setActive(isStarted());
            previous = state;
            state = lifecycleOwner.getLifecycle().currentState;
        }
    }
}
