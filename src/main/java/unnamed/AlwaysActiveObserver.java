package unnamed;

/** An observer registered for good: active until it is removed. */
public final class AlwaysActiveObserver extends ObserverBase {
    public AlwaysActiveObserver(StateWrapper data, Observer observer) {
        super(data, observer);
    }
}
