package unnamed;

import kotlin.jvm.functions.Function0;

/** A function of no arguments: Kotlin's {@code () -> R}. */
public interface Task2<R> extends Function0<R> {
}
