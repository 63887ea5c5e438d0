/*
 * Tracks time spent against a RuntimeWaitState limit and keeps the latest non-NONE read state with
 * its items, two optional running totals and the first ActionError reported.
 */
package unnamed;

import kotlin.collections.EmptyList;

import java.util.List;

public final class ResourceBudget {
	public final RuntimeWaitState limit;
	public long accumulated = 0;
	public boolean flag = false;
	public Long secondValue = null;
	public Long firstValue = null;
	public List items;
	public ReadState state = ReadState.NONE;
	public ActionError firstSource = null;

	public ResourceBudget(RuntimeWaitState limit) {
		limit.getClass();
		this.limit = limit;
		items = EmptyList.INSTANCE;
	}

	/**
	 * Returns the smaller of the limit's live remaining time and the budget left, never below
	 * zero; e.g. timeoutMs 1000, accumulated 700 and 500 remaining on the limit give 300. Without
	 * timeoutMs, defaultMs is used as the budget left.
	 */
	public final long clampedRemaining(long defaultMs) {
		long limitRemaining = ((Number) limit.remainingMs.invoke()).longValue();
		Number deadline = limit.timeoutMs;
		long remainingBudget = deadline != null ? deadline.longValue() - accumulated : defaultMs;
		if (remainingBudget < 0) remainingBudget = 0;
		long bounded = Math.min(limitRemaining, remainingBudget);
		return bounded < 0 ? 0 : bounded;
	}

	public final void record(long elapsedMs, ReadState state, List items) {
		state.getClass();
		items.getClass();
		// Negative durations count as 0; a NONE state leaves the previous state and items in
		// place.
		accumulated += elapsedMs < 0 ? 0 : elapsedMs;
		if (state != ReadState.NONE) {
			this.state = state;
			this.items = items;
		}
	}

	public final void addToFirstValue(long delta) {
		Long current = firstValue;
		// An unset total starts from 0, so the first call stores delta itself.
		firstValue = (current != null ? current.longValue() : 0) + delta;
	}

	public final void addToSecondValue(long delta) {
		Long current = secondValue;
		secondValue = (current != null ? current.longValue() : 0) + delta;
	}

	public final void setFirstSource(ActionError source) {
		source.getClass();
		// Keeps only the first source; later ones are ignored.
		if (firstSource == null) {
			firstSource = source;
		}
	}
}
