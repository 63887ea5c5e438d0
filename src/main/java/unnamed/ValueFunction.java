package unnamed;

import kotlin.jvm.functions.Function1;

/** A function of one value: Kotlin's {@code (Any?) -> Any?}, called with {@code invoke}. */
public interface ValueFunction extends Function1<Object, Object> {
}
