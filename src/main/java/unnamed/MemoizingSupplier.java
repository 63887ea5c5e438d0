/*
 * Wraps a Provider so that its get runs at most once per instance and later calls return the
 * stored result, using double-checked locking on a private lock with a volatile flag.
 * Serialization keeps only the delegate, and readResolve builds a fresh, uninitialized wrapper, so
 * a deserialized copy computes its value again.
 */
package unnamed;

import java.io.Serializable;

public final class MemoizingSupplier implements Provider, Serializable {
    public final Provider delegate;
    public transient volatile boolean initialized;
    public transient Object value;
    public final transient Object lock = new Object();

    public MemoizingSupplier(Provider delegate) {
        this.delegate = delegate;
    }

    private Object readResolve() {
        return new MemoizingSupplier(this.delegate);
    }

    @Override // unnamed.Provider
    public final Object get() {
        if (!this.initialized) {
            Object obj = this.lock;
            synchronized (obj) {
                if (!this.initialized) {
                    Object obj2 = this.delegate.get();
                    this.value = obj2;
                    // The flag is written after the value, and because it is volatile, any thread
                    // that sees it true also sees the value.
                    this.initialized = true;
                    return obj2;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        Object obj;
        StringBuilder sb = new StringBuilder("Suppliers.memoize(");
        if (this.initialized) {
            StringBuilder sb2 = new StringBuilder("<supplier that returned ");
            sb2.append(this.value);
            sb2.append(">");
            obj = sb2.toString();
        } else {
            obj = this.delegate;
        }
        sb.append(obj);
        sb.append(")");
        return sb.toString();
    }
}
