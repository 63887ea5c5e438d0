/*
 * Computes its value on the first getValue by running the initializer, then clears the initializer
 * so later calls return the stored value. Only the ContextKey.UNINITIALIZED_VALUE marker triggers
 * the call, and toString never triggers it.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import java.io.Serializable;

public final class SafeLazy implements LazyValue2, Serializable {
    public Object value;
    public Function0 initializer;

    @Override
    public final Object getValue() {
        if (this.value == ContextKey.UNINITIALIZED_VALUE) {
            Function0 callable2 = this.initializer;
            this.value = callable2.invoke();
            this.initializer = null;
        }
        return this.value;
    }

    @Override
    public final String toString() {
        if (this.value != ContextKey.UNINITIALIZED_VALUE) {
            return String.valueOf(getValue());
        }
        return "Lazy value not initialized yet.";
    }
}
