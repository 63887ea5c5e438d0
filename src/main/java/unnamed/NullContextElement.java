/*
 * Singleton coroutine context element that serves as its own key, so INSTANCE both adds it to a
 * context and looks it up. fold applies the operation once, to this element. minusKey, plus and
 * get use Kotlin's standard Element defaults.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class NullContextElement implements CoroutineContext.Element, CoroutineContext.Key {
    public static final NullContextElement INSTANCE = new NullContextElement();

    @Override
    public final CoroutineContext.Key getKey() {
        return this;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }
}
