/*
 * One iterator class serves two lazy sequences, chosen by mode: mode 0 yields the elements of a
 * FilteredSequence whose predicate result equals its expected flag, mode 1 maps each source
 * element to a Sequence or Iterable and yields their elements in turn. state and nextItem hold the
 * look-ahead between hasNext and next. In mode 0, -1 means not yet computed, 1 ready and 0
 * exhausted; in mode 1 nextItem is the current inner iterator, 1 means it has an element, 0 means
 * recheck and 2 means done.
 */
package unnamed;

import kotlin.sequences.Sequence;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;

public final class SequenceIterator implements Iterator, KMappedMarker {
	public final Iterator iterator;

	public final Sequence source;
	public final int mode;
	public int state;

	public Object nextItem;

	public SequenceIterator(FilteredSequence sequence) {
		this.mode = 0;
		this.source = sequence;
		this.iterator = sequence.source.iterator();
		this.state = -1;
	}

	public SequenceIterator(SwitchingIterable source) {
		this.mode = 1;
		this.source = source;
		// state starts at 0, so the first hasNext searches for a non-empty inner iterator.
		this.iterator = ((Sequence) source.source).iterator();
	}

	/**
	 * Advances the source to the next matching element and caches it, or sets state 0 when the
	 * source runs out.
	 */
	public void computeNextFiltered() {
		FilteredSequence sequence = (FilteredSequence) this.source;
		while (this.iterator.hasNext()) {
			Object element = this.iterator.next();
			if (((Boolean) sequence.predicate.invoke(element)).booleanValue() == sequence.expected) {
				this.nextItem = element;
				this.state = 1;
				return;
			}
		}
		this.state = 0;
	}

	/**
	 * Keeps the current inner iterator while it has elements, otherwise skips parents whose
	 * children are empty. At the end nextItem is dropped and state 2 makes later calls return
	 * false without touching the source.
	 */
	public boolean computeNextFlattened() {
		SwitchingIterable sequence = (SwitchingIterable) this.source;
		Iterator itemIterator = (Iterator) this.nextItem;
		if (itemIterator != null && itemIterator.hasNext()) {
			this.state = 1;
			return true;
		}
		while (true) {
			if (this.iterator.hasNext()) {
				Object parent = this.iterator.next();
				Object child = ((Function1) sequence.options).invoke(parent);
				itemIterator = child instanceof Sequence ? ((Sequence) child).iterator() : ((Iterable) child).iterator();
				if (itemIterator.hasNext()) {
					this.nextItem = itemIterator;
					this.state = 1;
					return true;
				}
				continue;
			}
			break;
		}
		this.state = 2;
		this.nextItem = null;
		return false;
	}

	@Override
	public final boolean hasNext() {
		switch (this.mode) {
			case 0:
				if (this.state == -1) {
					computeNextFiltered();
				}
				return this.state == 1;
			default:
				{
					int state = this.state;
					if (state == 1) {
						return true;
					}
					if (state == 2) {
						return false;
					}
					return computeNextFlattened();
				}
		}
	}

	@Override
	public final Object next() {
		int i = this.mode;
		Object obj = null;
		switch (i) {
			case 0:
				if (this.state == -1) {
					computeNextFiltered();
				}
				if (this.state == 0) {
					// Calling next after the end goes to Logger3.fail; the null return is reached
					// only if that call returns.
					Logger3.fail();
					return obj;
				} else {
					obj = this.nextItem;
					this.nextItem = null;
					// Clearing the cache makes the next call fetch a fresh element.
					this.state = -1;
					return obj;
				}
			default:
				if (this.state == 2) {
					Logger3.fail();
					return obj;
				} else {
					if (this.state == 0 && !computeNextFlattened()) {
						Logger3.fail();
						return obj;
					}
					// Back to 0 so the next hasNext checks the inner iterator again before it is
					// reused.
					this.state = 0;
					Iterator iterator = (Iterator) this.nextItem;
					iterator.getClass();
					return iterator.next();
				}
		}
	}

	@Override
	public final void remove() {
		switch (this.mode) {
			case 0:
				throw new UnsupportedOperationException("Operation is not supported for read-only collection");
			default:
				throw new UnsupportedOperationException("Operation is not supported for read-only collection");
		}
	}
}
