package unnamed;

import java.util.List;

/** all: every condition holds. */
public final class AllOfCondition implements Condition {
    public final List conditions;

    public AllOfCondition(List conditions) {
        conditions.getClass();
        this.conditions = conditions;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AllOfCondition && conditions.equals(((AllOfCondition) other).conditions);
    }

    @Override
    public int hashCode() {
        return conditions.hashCode();
    }
}
