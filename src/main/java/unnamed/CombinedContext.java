/*
 * Holds an immutable coroutine context as a left-leaning chain: each node holds one element plus a
 * left context that is either another node or a single element. Lookups and equality walk the
 * chain leftwards from this node's element, while fold visits it innermost-first. minusKey and
 * plus return new chains instead of changing existing nodes.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import java.io.Serializable;

public final class CombinedContext implements CoroutineContext, Serializable {
    public final CoroutineContext left;
    public final ContextElement element;

    public CombinedContext(ContextElement element, CoroutineContext left) {
        left.getClass();
        element.getClass();
        this.left = left;
        this.element = element;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof CombinedContext) {
                CombinedContext other = (CombinedContext) o;
                // Both counters start at 2 because a node whose left is a plain element holds two
                // elements, and each further node adds one: a chain of three nodes ending in an
                // element counts 4.
                int n = 2;
                int n2 = 2;
                CombinedContext h = other;
                while (true) {
                    CoroutineContext m = h.left;
                    if (m instanceof CombinedContext) {
                        h = (CombinedContext) m;
                    } else {
                        h = null;
                    }
                    if (h == null) {
                        break;
                    }
                    ++n2;
                }
                CombinedContext h2 = this;
                while (true) {
                    CoroutineContext m2 = h2.left;
                    if (m2 instanceof CombinedContext) {
                        h2 = (CombinedContext) m2;
                    } else {
                        h2 = null;
                    }
                    if (h2 == null) {
                        break;
                    }
                    ++n;
                }
                if (n2 == n) {
                    // same size: every element of this context must be found in the other one
                    boolean b;
                    CombinedContext h3 = this;
                    while (true) {
                        final ContextElement d = h3.element;
                        if (!Equality.areEqual(other.get(d.getKey()), d)) {
                            b = false;
                            break;
                        }
                        final CoroutineContext m3 = h3.left;
                        if (!(m3 instanceof CombinedContext)) {
                            m3.getClass();
                            final ContextElement d2 = (ContextElement) m3;
                            b = Equality.areEqual(other.get(d2.getKey()), d2);
                            break;
                        }
                        h3 = (CombinedContext) m3;
                    }
                    if (b) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }
    @Override
    public final int hashCode() {
        return this.left.hashCode() + this.element.hashCode();
    }
    @Override
    public final Object fold(final Object o, final Combiner function2) {
        // Folding the left part first and then this node's element combines elements
        // innermost-first, ending with this node's element.
        return function2.invoke(this.left.fold(o, function2), this.element);
    }
    @Override
    public final CoroutineContext minusKey(final Key key) {
        key.getClass();
        final ContextElement d = this.element;
        // If this node's own element answers the key, removing it simply leaves the left context.
        if (d.get(key) != null) {
            return this.left;
        }
        final CoroutineContext minusKey = this.left.minusKey(key);
        // A left that comes back as the same reference means the key was absent there, so this
        // node is reused instead of copied.
        if (minusKey == this.left) {
            return this;
        }
        // When the left context shrinks to empty, the node collapses to its lone element rather
        // than wrapping an empty context.
        if (minusKey == EmptyContext.INSTANCE) {
            return d;
        }
        return new CombinedContext(d, minusKey);
    }
    @Override
    public final CoroutineContext plus(final CoroutineContext coroutineContext) {
        coroutineContext.getClass();
        if (coroutineContext == EmptyContext.INSTANCE) {
            return this;
        }
        // Each element of the added context is folded into this one by FoldFunction(5).
        return (CoroutineContext) coroutineContext.fold(this, new FoldFunction(5));
    }
    @Override
    public final String toString() {
        final Object fold = this.fold("", new FoldFunction(4));
        return "[" + (String) fold + "]";
    }
    @Override
    public final ContextElement get(final Key key) {
        key.getClass();
        CombinedContext h = this;
        // Iterates instead of recursing; the first element answering the key wins, and the tail
        // element decides when no node matches.
        while (true) {
            final ContextElement d = h.element.get(key);
            if (d != null) {
                return d;
            }
            final CoroutineContext m = h.left;
            if (!(m instanceof CombinedContext)) {
                return m.get(key);
            }
            h = (CombinedContext) m;
        }
    }
}
