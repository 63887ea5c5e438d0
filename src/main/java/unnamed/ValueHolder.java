/*
 * Holds a value that has passed every check so far. filter returns this holder when the predicate
 * accepts the value, and otherwise a ValueAssertion carrying the value, the message, converter and
 * supplier.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ValueHolder extends BaseValue {

    public final Object value;
    public final VerbosityLevel supplier;
    public final ContextKey converter;

    @Override
    public final Object get() {

        return this.value;
    }

    @Override
    public final BaseValue filter(String predicateMessage, Function1 predicate) {

        Object value = this.value;

        // The predicate must return a non-null Boolean. Returning this on success lets passing
        // checks chain without allocating.
        if ((Boolean) predicate.invoke(value)) {

            return this;
        }

        return new ValueAssertion(value, predicateMessage, this.converter, this.supplier);
    }

    public ValueHolder(Object value, VerbosityLevel strategy, ContextKey invokedFrom) {
        super();
        this.value = value;
        this.supplier = strategy;
        this.converter = invokedFrom;
    }
}
