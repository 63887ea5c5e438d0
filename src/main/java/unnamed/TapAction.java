package unnamed;

import java.util.Objects;

/** tap on a selector, a long press when isLong. */
public final class TapAction implements Action {
    public final SkillLink target;
    public final boolean isLong;

    public TapAction(SkillLink target, boolean isLong) {
        this.target = target;
        this.isLong = isLong;
    }

    public final SkillLink getTarget() {
        return this.target;
    }

    public final boolean isLong() {
        return this.isLong;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TapAction && Objects.equals(target, ((TapAction) other).target) && isLong == ((TapAction) other).isLong;
    }

    @Override
    public int hashCode() {
        return Objects.hash(target, isLong);
    }
}
