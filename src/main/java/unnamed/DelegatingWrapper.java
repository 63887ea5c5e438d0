/*
 * Pairs a ScopeContext with a Throwable and answers collect, bind, compose and subscribe by
 * handing each call straight to the wrapped context. Each method returns whatever the delegate
 * returns.
 */
package unnamed;

public final class DelegatingWrapper implements ScopeContext {
    public final ScopeContext delegate;
    public final Throwable error;

    public DelegatingWrapper(ScopeContext scopeContext, Throwable th) {
        this.delegate = scopeContext;
        this.error = th;
    }

    @Override
    public Object collect(Object obj, Combiner function2) {
        return this.delegate.collect(obj, function2);
    }

    @Override
    public ScopeContext bind(ContextKey key) {
        return this.delegate.bind(key);
    }

    @Override
    public ScopeContext compose(ScopeContext context) {
        return this.delegate.compose(context);
    }

    @Override
    public ContextElement subscribe(ContextKey key) {
        return this.delegate.subscribe(key);
    }
}
