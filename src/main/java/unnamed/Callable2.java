package unnamed;

/** A function of no arguments: Kotlin's {@code () -> R}. */
public interface Callable2<R> extends Task2<R> {
}
