/*
 * Walks an IndexedList in both directions with a cursor that sits between elements, reading each
 * element through the list's get. The list size is read once at construction, and hasNext bounds
 * forward movement by that snapshot. add and set always throw UnsupportedOperationException.
 */
package unnamed;

import java.util.ListIterator;

/** Read-only list iterator over an indexed list; add and set are unsupported. */
public final class ImmutableListIterator extends AbstractListBase implements ListIterator {

	public final IndexedList list;

	/**
	 * Snapshot of the list size taken at construction, so later growth or shrinkage of the list is
	 * not seen by hasNext.
	 */
	public final int size;

	public int index;

	public ImmutableListIterator(final IndexedList list, final int index) {
		super(3);
		final int size = list.size();
		// The start index is checked against the size before any field is set, so an out-of-range
		// cursor is rejected up front.
		IndexChecks.checkPosition(index, size);
		this.size = size;
		this.index = index;
		this.list = list;
	}

	@Override
	public final void add(final Object obj) {
		throw new UnsupportedOperationException();
	}

	public final Object elementAt(final int i) {
		return this.list.get(i);
	}

	@Override
	public final boolean hasNext() {
		boolean result;
		result = this.index < this.size ? true : false;
		return result;
	}

	@Override
	public final boolean hasPrevious() {
		boolean result;
		result = this.index > 0 ? true : false;
		return result;
	}

	@Override
	public final Object next() {
		Object object;
		if (this.hasNext()) {
			// Reads first and then advances. From index 0, next returns element 0 and leaves the
			// index at 1, so a following previous returns element 0 again.
			object = this.elementAt(this.index++);
		} else {
			Logger3.throwNoSuchElement();
			object = null;
		}
		return object;
	}

	@Override
	public final int nextIndex() {
		return this.index;
	}

	@Override
	public final Object previous() {
		Object object;
		if (this.hasPrevious()) {
			// Steps back before reading, which mirrors next. From index 2, previous returns
			// element 1 and leaves the index at 1.
			this.index += -1;
			object = this.elementAt(this.index);
		} else {
			Logger3.throwNoSuchElement();
			object = null;
		}

		return object;
	}

	@Override
	public final int previousIndex() {
		return this.index + -1;
	}

	@Override
	public final void set(final Object obj) {
		throw new UnsupportedOperationException();
	}
}
