package unnamed;

import java.util.Objects;

/** Exactly one element matches the remembered target. */
public final class SingleTarget implements TargetOutcome {
    public final Object target;

    public SingleTarget(Object target) {
        this.target = target;
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof SingleTarget && Objects.equals(target, ((SingleTarget) obj).target);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(target);
    }

    @Override
    public String toString() {
        return "Found(target=" + target + ")";
    }
}
