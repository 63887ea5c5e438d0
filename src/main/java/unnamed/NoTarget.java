package unnamed;

/** No element of the current screen is the remembered target. */
public final class NoTarget implements TargetOutcome {
    public static final NoTarget INSTANCE = new NoTarget();

    private NoTarget() {
    }

    @Override
    public String toString() {
        return "NotFound";
    }
}
