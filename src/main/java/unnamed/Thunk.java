package unnamed;

/** A deferred computation of no arguments: Kotlin's {@code () -> R}. */
public interface Thunk<R> extends Task2<R> {
}
