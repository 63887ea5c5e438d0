package unnamed;

/** An observer of a stream of values: each value and the error that ends it. */
public interface Sink {
    void accept2(Object value);

    void onError(Throwable e);
}
