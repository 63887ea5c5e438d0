package unnamed;

/** changed: the screen differs from the one before the step. */
public final class ChangedCondition implements Condition {
    public static final ChangedCondition INSTANCE = new ChangedCondition();

    private ChangedCondition() {
    }
}
