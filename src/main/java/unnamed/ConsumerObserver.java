package unnamed;

/** An observer of a stream of values that hands each value to a consumer, and hears the error that ends it. */
public interface ConsumerObserver {
    void accept2(Object value);

    void onError(Throwable e);
}
