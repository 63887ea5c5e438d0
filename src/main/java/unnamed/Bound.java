package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Bound {

	@NonNull
	public final TaskOwner owner;

	@NonNull
	public final RunInput plan;

	@Nullable
	public final Integer start;

	/**
	 * owner and plan must be non-null because hashCode dereferences both. A null start hashes as
	 * 0, and Bounds are equal only when owner, plan and start all match.
	 */
	public Bound(@NonNull TaskOwner owner, @NonNull RunInput plan, @Nullable Integer start) {
		this.owner = owner;
		this.plan = plan;
		this.start = start;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Bound)) return false;
		Bound other = (Bound) o;
		if (!Checks.areEqual(owner, other.owner)) return false;
		if (!Checks.areEqual(plan, other.plan)) return false;
		if (!Checks.areEqual(start, other.start)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		int result = owner.hashCode();
		result = 31 * result + plan.hashCode();
		result = 31 * result + (start == null ? 0 : start.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "Bound(owner=" + owner + ", plan=" + plan + ", start=" + start + ")";
	}
}
