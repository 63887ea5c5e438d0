package unnamed;

/** gone: no node matches target. */
public final class GoneCondition implements Condition {
    public final SkillLink target;

    public GoneCondition(SkillLink target) {
        this.target = target;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GoneCondition && target.equals(((GoneCondition) other).target);
    }

    @Override
    public int hashCode() {
        return target.hashCode();
    }
}
