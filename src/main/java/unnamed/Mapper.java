package unnamed;

import kotlin.jvm.functions.Function1;

/** A function of one argument: Kotlin's {@code (P) -> R}. */
public interface Mapper<P, R> extends Function1<P, R> {
}
