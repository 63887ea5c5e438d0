package unnamed;

import java.util.Objects;

/** scroll in a direction, inside a selector or the whole screen when target is null. */
public final class ScrollAction implements Action {
    public final Direction direction;
    public final SkillLink target;

    public ScrollAction(Direction direction, SkillLink target) {
        this.direction = direction;
        this.target = target;
    }

    public final Direction getDirection() {
        return this.direction;
    }

    public final SkillLink getTarget() {
        return this.target;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ScrollAction && direction == ((ScrollAction) other).direction && Objects.equals(target, ((ScrollAction) other).target);
    }

    @Override
    public int hashCode() {
        return Objects.hash(direction, target);
    }
}
