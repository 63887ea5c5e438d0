package unnamed;

/** An action of no arguments: Kotlin's {@code () -> Unit}. */
public interface Action0<R> extends Task2<R> {
}
