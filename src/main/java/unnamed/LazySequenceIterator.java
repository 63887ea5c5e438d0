/*
 * Read-only iterator that produces its elements lazily: the first comes from invoking the
 * generator's source, and each later one from NextFunction.INSTANCE applied to the element before
 * it, ending at the first null. state holds -2 before the first element, -1 when the next one must
 * be derived, 1 when nextValue is ready and 0 when the sequence is done.
 */
package unnamed;

import java.util.Iterator;

public final class LazySequenceIterator implements Iterator, IteratorMarker
{
  public int state;
  public Object nextValue;
  public final ResolveList generator;
  public final void computeNext() {
        Object nextItem;
        if (state == -2) {
          nextItem = ((DispatchTask6) (generator.source)).invoke();
        } else {
          NextFunction nextFunction = NextFunction.INSTANCE;
          Object obj = nextValue;
          obj.getClass();
          nextItem = nextFunction.invoke(obj);
        }

        // A null result ends the sequence, so null can never be an element.
        int nextState = (nextItem == null ? 0 : 1);
        nextValue = nextItem;
        state = nextState;
    }

    @Override // java.util.Iterator
    public final boolean hasNext()
    {
        if (state < 0) {
          computeNext();
        }
        return state == 1;
    }

    @Override // java.util.Iterator
    public final Object next()
    {
        if (state < 0) {
          computeNext();
        }

        if(state == 0)
        {
          Logger3.unreachable();
          return null;
        }

        // The current value is kept so the next element can be computed from it.
        Object current = nextValue;
        current.getClass();
        // Setting -1 defers deriving the following element until hasNext or next is called again.
        state = -1;

        return current;
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public LazySequenceIterator(ResolveList generator) {
        this.generator = generator;
        this.state = -2;
    }
}
