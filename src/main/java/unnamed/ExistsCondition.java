package unnamed;

/** exists: a node matching target is on the screen. */
public final class ExistsCondition implements Condition {
    public final SkillLink target;

    public ExistsCondition(SkillLink target) {
        this.target = target;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ExistsCondition && target.equals(((ExistsCondition) other).target);
    }

    @Override
    public int hashCode() {
        return target.hashCode();
    }
}
