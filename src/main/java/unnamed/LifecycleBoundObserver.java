package unnamed;

public final class LifecycleBoundObserver extends ObserverBase implements LifecycleObserver {
  public final StateWrapper registry;
  public final LifecycleOwner owner;

  public LifecycleBoundObserver(StateWrapper registry, LifecycleOwner lifecycleOwner, Observer observer) {
    super(registry, observer);
    this.registry = registry;
    this.owner = lifecycleOwner;
  }

  @Override
  public final void detach() {
    owner.getLifecycle().removeObserver(this);
  }

  @Override
  public final void onStateChanged(LifecycleOwner lifecycleOwner, LifecycleEvent event) {
    LifecycleOwner lifecycleOwner2 = owner;
    LifecycleStage state = lifecycleOwner2.getLifecycle().state;
    if (state == LifecycleStage.DESTROYED) {
      registry.remove(observer);
      return;
    }
    LifecycleStage nextState;
    // Sync again until the owner's state stops changing
    for (LifecycleStage previousState = null; previousState != state; previousState = state, state = nextState) {
      syncState(isStarted());
      nextState = lifecycleOwner2.getLifecycle().state;
    }
  }

  @Override
  public final boolean isOwnedBy(LifecycleOwner lifecycleOwner) {
    return owner == lifecycleOwner;
  }

  @Override
  public final boolean isStarted() {
    return owner.getLifecycle().state.isAtLeast(LifecycleStage.STARTED);
  }
}
