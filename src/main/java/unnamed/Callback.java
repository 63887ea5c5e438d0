package unnamed;

import kotlin.jvm.functions.Function1;

/** A callback of one argument: Kotlin's {@code (Any?) -> Any?}, called with {@code invoke}. */
public interface Callback extends Function1<Object, Object> {
}
