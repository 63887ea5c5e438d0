package unnamed;

/** A function of no arguments: Kotlin's {@code () -> R}. */
public interface NullaryFunction<R> extends Task2<R> {
}
